package nl.zenlevo.nfi.flits.base;

import com.fasterxml.jackson.core.JsonGenerator;

import java.util.Optional;

import nl.zenlevo.nfi.flits.api.result.TraceResult;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;
import nl.zenlevo.nfi.flits.util.ExceptionUtil;

/**
 * {@link FlitsResultJson} for the {@link TraceResult} class.
 */
final class TraceResultJson implements FlitsResultJson {

    private final TraceResult _result;
    private final TraceToJson _traceToJson;

    /**
     * Create a {@link TraceResultJson} for the provided {@link TraceResult}.
     *
     * @param result      the {@link TraceResult}.
     * @param traceToJson the {@link TraceToJson} used to interpret individual {@link nl.zenlevo.nfi.flits.api.Trace} elements.
     */
    public TraceResultJson(final TraceResult result, final TraceToJson traceToJson) {
        _result = result;
        final Optional<String> factoryName = _result.factoryName();
        // Applies the result's factory name to the shared TraceToJson through setFactoryName; with
        // no factory name, the TraceToJson passed in is used as it is.
        _traceToJson = factoryName.isEmpty() ? traceToJson : traceToJson.setFactoryName(factoryName.get());
    }

    @Override
    public void toGenerator(final JsonGenerator generator) {
        ExceptionUtil.uncheckedIO(() -> {
            try {
                _traceToJson.writeToGenerator(_result.traces(), generator);
            } finally {
                // Flushed even on failure, because the caller does not close the generator and
                // buffered output would otherwise be lost.
                generator.flush();
            }
        });
    }

}
