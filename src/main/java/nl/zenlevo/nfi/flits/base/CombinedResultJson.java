/*
 * Writes a CombinedResult as JSON by handing each contained result to the JSON writer for its own
 * type. A combination holding a single result is written as that result alone. Two or more results
 * become a JSON array of the individual representations in list order. The TraceToJson given at
 * construction is passed to every trace result it writes.
 */
package nl.zenlevo.nfi.flits.base;

import com.fasterxml.jackson.core.JsonGenerator;

import nl.zenlevo.nfi.flits.api.FlitsResult;
import nl.zenlevo.nfi.flits.api.result.CombinedResult;
import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.api.result.ThrowableResult;
import nl.zenlevo.nfi.flits.api.result.TraceResult;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;
import nl.zenlevo.nfi.flits.util.ExceptionUtil;

/**
 * {@link FlitsResultJson} for the {@link CombinedResult} class.
 */
final class CombinedResultJson implements FlitsResultJson {

    private final CombinedResult _combinedResult;
    private final TraceToJson _traceToJson;

    /**
     * Create a {@link FlitsResultJson} for the provided {@link CombinedResult}.
     *
     * @param combinedResult the {@link CombinedResult}.
     * @param traceToJson    the {@link TraceToJson} used to interpret individual {@link nl.zenlevo.nfi.flits.api.Trace} elements.
     */
    CombinedResultJson(final CombinedResult combinedResult, final TraceToJson traceToJson) {
        _combinedResult = combinedResult;
        _traceToJson = traceToJson;
    }

    @Override
    public void toGenerator(final JsonGenerator generator) {
        ExceptionUtil.uncheckedIO(() -> {
            // The private CombinedResult constructor rejects an empty list, so the size is at
            // least 1. With one element no array wrapper is written, and the output matches what
            // that result would produce on its own.
            if (_combinedResult.results().size() == 1) {
                writeToGenerator(_combinedResult.results().get(0), generator);
            } else {
                generator.writeStartArray();
                try {
                    _combinedResult.results().forEach(flitsResult -> writeToGenerator(flitsResult, generator));
                } finally {
                    // Closing the array in finally keeps the start and end calls paired even when
                    // an element fails to write.
                    generator.writeEndArray();
                    generator.flush();
                }
            }
        });
    }

    private void writeToGenerator(final FlitsResult result, final JsonGenerator generator) {
        if (result instanceof TraceResult) {
            new TraceResultJson((TraceResult) result, _traceToJson).toGenerator(generator);
        } else if (result instanceof ThrowableResult) {
            new ThrowableResultJson((ThrowableResult) result).toGenerator(generator);
        } else if (result instanceof EmptyResult) {
            new EmptyResultJson((EmptyResult) result).toGenerator(generator);
        } else {
            // A nested CombinedResult also lands here, because only the three leaf types are
            // handled.
            throw new IllegalArgumentException("No support for: " + result.getClass());
        }
    }

}
