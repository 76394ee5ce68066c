package nl.zenlevo.nfi.flits.base;

import com.fasterxml.jackson.core.JsonGenerator;

import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.util.ExceptionUtil;

/**
 * {@link FlitsResultJson} for the {@link EmptyResult} class.
 */
final class EmptyResultJson implements FlitsResultJson {

    private final EmptyResult _result;

    /**
     * Create a {@link FlitsResultJson} for the provided {@link EmptyResult}.
     *
     * @param result the {@link EmptyResult}.
     */
    EmptyResultJson(final EmptyResult result) {
        // Not null-checked; a null result fails when output is generated.
        _result = result;
    }

    @Override
    public void toGenerator(final JsonGenerator generator) {
        ExceptionUtil.uncheckedIO(() -> {
            generator.writeStartObject();
            try {
                // The "factory" field is written only when present, and before "description",
                // which keeps the field order fixed for the checksum comparison.
                _result.factoryName().ifPresent(factory -> ExceptionUtil.uncheckedIO(() -> {
                    generator.writeStringField("factory", factory);
                }));
                generator.writeStringField("description", _result.description());
            } finally {
                // Closing the object in finally keeps the output bracketed even if a field write
                // fails.
                generator.writeEndObject();
                generator.flush();
            }
        });
    }
}
