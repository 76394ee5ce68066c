package nl.zenlevo.nfi.flits.api;

import java.io.IOException;
import java.nio.file.Path;

import nl.zenlevo.nfi.flits.api.result.CombinedResult;
import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.api.result.ThrowableResult;
import nl.zenlevo.nfi.flits.api.result.TraceResult;

/**
 * Validates each kind of <code>FlitsResult</code> against an expected-result file, failing with an
 * <code>AssertionError</code> when they differ.
 */
public interface FlitsResultValidator {

    /**
     * The validator of BasicFlitsProcessor also reports a missing file as AssertionError, not as
     * IOException.
     */
    void validate(EmptyResult result, Path inputPath) throws IOException;

    void validate(ThrowableResult result, Path inputPath) throws IOException;

    /**
     * BasicFlitsProcessor's validator compares JSON content, so whitespace and object field order
     * may differ.
     */
    void validate(CombinedResult result, Path inputPath) throws IOException;

    void validate(TraceResult result, Path inputPath) throws IOException;
}
