/*
 * Declares one generate overload per result kind; Java picks the overload from the argument's
 * static type, so each kind has its own writing code.
 */
package nl.zenlevo.nfi.flits.api;

import java.io.IOException;
import java.nio.file.Path;

import nl.zenlevo.nfi.flits.api.result.CombinedResult;
import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.api.result.ThrowableResult;
import nl.zenlevo.nfi.flits.api.result.TraceResult;

/**
 * Writes each kind of <code>FlitsResult</code> as an expected-result file.
 */
public interface FlitsResultGenerator {

    void generate(EmptyResult result, Path outputPath) throws IOException;

    /**
     * In the tests the written object holds factory, description, the throwable's class name and
     * its message.
     */
    void generate(ThrowableResult result, Path outputPath) throws IOException;

    void generate(CombinedResult result, Path outputPath) throws IOException;

    void generate(TraceResult result, Path outputPath) throws IOException;
}
