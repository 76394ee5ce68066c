/*
 * Writes each kind of result to a JSON file at the given path. A FlitsResult's generate method
 * calls back into the overload for its own type. That overload wraps the result in the matching
 * FlitsResultJson and calls toPath, which creates any missing parent directories and writes UTF-8.
 * The TraceToJson held here is used only for trace and combined results, since those may contain
 * traces.
 */
package nl.zenlevo.nfi.flits.base;

import java.io.IOException;
import java.nio.file.Path;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;
import nl.zenlevo.nfi.flits.api.FlitsResultGenerator;
import nl.zenlevo.nfi.flits.api.result.CombinedResult;
import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.api.result.ThrowableResult;
import nl.zenlevo.nfi.flits.api.result.TraceResult;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;

/**
 * {@link FlitsResultGenerator} that writes results as JSON documents.
 */
public class DefaultResultGenerator implements FlitsResultGenerator {

    private final TraceToJson _traceJson;

    /**
     * Create a new DefaultResultGenerator instance.
     *
     * @param traceJson the {@link TraceToJson} used to write corresponding result files. Must not be <code>null</code>.
     */
    public DefaultResultGenerator(final TraceToJson traceJson) {
        // Checked here so that a null surfaces at construction rather than at the first trace or
        // combined result written.
        _traceJson = ArgChecks.argNotNull("traceJson", traceJson);
    }

    @Override
    public void generate(final EmptyResult result, final Path outputPath) throws IOException {
        new EmptyResultJson(result).toPath(outputPath);
    }

    @Override
    public void generate(final ThrowableResult result, final Path outputPath) throws IOException {
        new ThrowableResultJson(result).toPath(outputPath);
    }

    @Override
    public void generate(final CombinedResult result, final Path outputPath) throws IOException {
        new CombinedResultJson(result, _traceJson).toPath(outputPath);
    }

    @Override
    public void generate(final TraceResult result, final Path outputPath) throws IOException {
        new TraceResultJson(result, _traceJson).toPath(outputPath);
    }
}
