package nl.zenlevo.nfi.flits.api;

import java.io.IOException;
import java.nio.file.Path;

/**
 * The result a processor produced, which can be written to an expected-result file once and validated against that
 * file later.
 */
public interface FlitsResult {

    /**
     * Validates this <code>FlitsResult</code> against the expected result at <code>inputPath</code>.
     *
     * @param validator the <code>FlitsResultValidator</code> to validate with.
     * @param inputPath the path of the expected-result file.
     * @throws IOException if the file cannot be read.
     */
    void validate(FlitsResultValidator validator, Path inputPath) throws IOException;

    /**
     * Writes this <code>FlitsResult</code> as the expected result to <code>outputPath</code>.
     *
     * @param generator  the <code>FlitsResultGenerator</code> to generate with.
     * @param outputPath the path of the expected-result file.
     * @throws IOException if the file cannot be written.
     */
    void generate(FlitsResultGenerator generator, Path outputPath) throws IOException;
}
