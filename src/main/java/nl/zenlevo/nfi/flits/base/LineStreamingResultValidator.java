package nl.zenlevo.nfi.flits.base;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import nl.zenlevo.nfi.flits.api.result.TraceResult;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;
import nl.zenlevo.nfi.flits.util.FlitsUtil;

/**
 * <code>DefaultResultValidator</code> that validates a <code>TraceResult</code> by writing it to a temporary file
 * and comparing that file line by line with the expected input file.
 */
public class LineStreamingResultValidator extends DefaultResultValidator {

    /**
     * A copy of the reference passed to the superclass, whose field is private.
     */
    private final TraceToJson _traceToJson;

    public LineStreamingResultValidator(final TraceToJson traceToJson) {
        super(traceToJson);
        _traceToJson = traceToJson;
    }

    @Override
    public void validate(final TraceResult traceResult, final Path inputPath) throws IOException {
        // The result is written to a real file so that both sides are read through Files.lines
        // with the same line splitting.
        final Path tempFile = Files.createTempFile("flits-validate-result", ".txt");
        try {
            new TraceResultJson(traceResult, _traceToJson).toPath(tempFile);
            // FlitsUtil.assertEquals closes both Files.lines streams, so the temporary file can be
            // deleted on every platform.
            FlitsUtil.assertEquals(Files.lines(inputPath), Files.lines(tempFile));
        } finally {
            // The temporary file is removed even when the assertion fails.
            Files.deleteIfExists(tempFile);
        }
    }
}
