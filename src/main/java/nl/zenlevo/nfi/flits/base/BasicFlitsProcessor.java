package nl.zenlevo.nfi.flits.base;

import nl.zenlevo.nfi.flits.api.FlitsProcessor;
import nl.zenlevo.nfi.flits.api.FlitsResultGenerator;
import nl.zenlevo.nfi.flits.api.FlitsResultValidator;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;

/**
 * <code>FlitsProcessor</code> that generates and validates results as JSON, using the <code>TraceToJson</code>
 * returned by {@link #traceToJson()} for <code>nl.zenlevo.nfi.flits.api.Trace</code> elements.
 */

public interface BasicFlitsProcessor extends FlitsProcessor {

    @Override
    default FlitsResultGenerator generator() {
        // A new generator is built on each call, using whatever traceToJson() returns, so an
        // override of traceToJson() changes both the output and its validation.
        return new DefaultResultGenerator(traceToJson());
    }

    @Override
    default FlitsResultValidator validator() {
        return new DefaultResultValidator(traceToJson());
    }

    default TraceToJson traceToJson() {
        // Override this to change trace serialization in one place for both generate and validate.
        return TraceToJson.create();
    }
}
