/*
 * Writes a ThrowableResult as one JSON object: the optional factory name and description, then the
 * throwable's class name and message. The fields always come in this fixed order, which keeps the
 * output byte-stable for the checksum comparison in DefaultResultValidator.
 */
package nl.zenlevo.nfi.flits.base;

import com.fasterxml.jackson.core.JsonGenerator;

import nl.zenlevo.nfi.flits.api.result.ThrowableResult;
import nl.zenlevo.nfi.flits.util.ExceptionUtil;

/**
 * {@link FlitsResultJson} for the {@link ThrowableResult} class.
 */
public final class ThrowableResultJson implements FlitsResultJson {

    private final ThrowableResult _result;

    /**
     * Create a {@link ThrowableResultJson} for the provided {@link ThrowableResult}.
     *
     * @param result the {@link ThrowableResult}.
     */
    public ThrowableResultJson(final ThrowableResult result) {
        _result = result;
    }

    @Override
    public void toGenerator(final JsonGenerator generator) {
        ExceptionUtil.uncheckedIO(() -> {
            generator.writeStartObject();
            try {
                // Absent optional values are left out entirely rather than written as null fields.
                _result.factoryName().ifPresent(factory -> ExceptionUtil.uncheckedIO(() -> {
                    generator.writeStringField("factory", factory);
                }));
                _result.description().ifPresent(description -> ExceptionUtil.uncheckedIO(() -> {
                    generator.writeStringField("description", description);
                }));
                // getName gives the fully qualified name, so same-named exception classes in
                // different packages are told apart.
                generator.writeStringField("class", _result.throwable().getClass().getName());
                generator.writeStringField("message", _result.throwable().getMessage());
            } finally {
                generator.writeEndObject();
                generator.flush();
            }
        });
    }
}
