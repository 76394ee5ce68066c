/*
 * Immutable result holding one or more traces, with an optional factory name. The one-trace
 * constructors wrap the trace in a single-element list and delegate to the list constructors.
 * Those reject an empty list and keep an unmodifiable copy. validate and generate pass this object
 * back to the validator or generator, so overload resolution picks the TraceResult-specific
 * method.
 */
package nl.zenlevo.nfi.flits.api.result;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;
import nl.zenlevo.nfi.flits.api.FlitsResult;
import nl.zenlevo.nfi.flits.api.FlitsResultGenerator;
import nl.zenlevo.nfi.flits.api.FlitsResultValidator;
import nl.zenlevo.nfi.flits.api.Trace;

/**
 * Object that is used to describe all Trace elements produced by a FlitsFactory when called.
 * The factory name is optional.
 */
public class TraceResult implements FlitsResult {

    private final List<Trace> _traces;
    private final String _factoryName;

    public TraceResult(final Trace trace) {
        this(List.of(ArgChecks.argNotNull("trace", trace)));
    }

    public TraceResult(final Trace trace, final String factoryName) {
        this(List.of(ArgChecks.argNotNull("trace", trace)), factoryName);
    }

    public TraceResult(final List<Trace> traces) {
        // Copying means later changes to the caller's list do not reach this result, and
        // List.copyOf rejects null elements with a NullPointerException.
        _traces = List.copyOf(ArgChecks.argNotEmpty("traces", traces));
        _factoryName = null;
    }

    public TraceResult(final List<Trace> traces, final String factoryName) {
        _traces = List.copyOf(ArgChecks.argNotEmpty("traces", traces));
        // Unlike the one-argument list constructor, this one requires a name, so factoryName() is
        // empty only for results built without one.
        _factoryName = ArgChecks.argNotNull("factoryName", factoryName);
    }

    public List<Trace> traces() {
        return _traces;
    }

    public Optional<String> factoryName() {
        return Optional.ofNullable(_factoryName);
    }

    @Override
    public void validate(final FlitsResultValidator validator, final Path inputPath) throws IOException {
        validator.validate(this, inputPath);
    }

    @Override
    public void generate(final FlitsResultGenerator generator, final Path outputPath) throws IOException {
        generator.generate(this, outputPath);
    }
}
