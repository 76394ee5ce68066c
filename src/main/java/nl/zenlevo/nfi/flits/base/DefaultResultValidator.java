/*
 * Checks that a result, serialized to JSON exactly as the generator would write it, matches an
 * expected file on disk, failing through JUnit assertions or AssertionError otherwise. Each
 * overload builds the actual JSON string with the matching FlitsResultJson. The shared static
 * validate then compares CRC32 checksums of the file bytes and the UTF-8 string, and only on a
 * mismatch parses both sides and diffs them as trees. Trace results that cannot be parsed as JSON
 * fall back to a line-by-line text comparison.
 */
package nl.zenlevo.nfi.flits.base;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.fge.jsonpatch.diff.JsonDiff;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import java.util.zip.CRC32;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;
import nl.zenlevo.nfi.flits.api.FlitsResultValidator;
import nl.zenlevo.nfi.flits.api.result.CombinedResult;
import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.api.result.ThrowableResult;
import nl.zenlevo.nfi.flits.api.result.TraceResult;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;
import nl.zenlevo.nfi.flits.util.FlitsUtil;

import org.junit.jupiter.api.Assertions;

/**
 * Helper class to deduplicate implementations of the <code>FlitsResultValidator</code> interface.
 */
public class DefaultResultValidator implements FlitsResultValidator {

    private final TraceToJson _traceJson;

    /**
     * Create a new <code>DefaultResultValidator</code> using the provided <code>TraceToJson</code>.
     *
     * @param traceJson the <code>TraceToJson</code> to use in this <code>DefaultResultValidator</code>,
     *                  Must not be <code>null</code>.
     */
    public DefaultResultValidator(final TraceToJson traceJson) {
        super();
        _traceJson = ArgChecks.argNotNull("traceJson", traceJson);
    }

    @Override
    public void validate(final EmptyResult emptyResult, final Path inputPath) throws IOException {
        final String actualJson = new EmptyResultJson(emptyResult).json();
        validate(actualJson, inputPath);
    }

    @Override
    public void validate(final ThrowableResult throwableResult, final Path inputPath) throws IOException {
        final String actualJson = new ThrowableResultJson(throwableResult).json();
        validate(actualJson, inputPath);
    }

    @Override
    public void validate(final CombinedResult combinedResult, final Path inputPath) throws IOException {
        // The static validate repeats this check, but doing it here fails before the combined JSON
        // is built.
        Assertions.assertTrue(Files.isRegularFile(inputPath), "No result file found, expected to be located at: " + inputPath);
        final String json = new CombinedResultJson(combinedResult, _traceJson).json();
        validate(json, inputPath);
    }

    @Override
    public void validate(final TraceResult traceResult, final Path inputPath) throws IOException {
        final String actualJson = new TraceResultJson(traceResult, _traceJson).json();

        Assertions.assertTrue(Files.isRegularFile(inputPath), "No result file found, expected to be located at: " + inputPath);

        // readTree throws JsonProcessingException when either side is not valid JSON. A checksum
        // match returns before any parsing, so this fallback runs only when the bytes differ.
        try {
            validate(actualJson, inputPath);
        } catch (JsonProcessingException e) {
            validateLineByLine(actualJson, inputPath);
        }
    }

    /**
     * Equal checksums count as a match without parsing, so byte-identical output passes cheaply.
     * Otherwise spacing or object key order differences still pass, because the comparison is done
     * on parsed trees.
     */
    private static void validate(final String actualJson, final Path inputPath) throws IOException {
        Assertions.assertTrue(Files.isRegularFile(inputPath), "No result file found, expected to be located at: " + inputPath);

        final boolean match;

        try (final InputStream file = Files.newInputStream(inputPath)) {
            final long expectedCrcValue = streamingCrc(file);

            final CRC32 actualCrc = new CRC32();
            // UTF-8 matches the charset toPath uses for result files, so output written by the
            // generator yields the same checksum.
            actualCrc.update(actualJson.getBytes(StandardCharsets.UTF_8));

            match = (expectedCrcValue == actualCrc.getValue());
        }

        // Only fall back to a structural JSON comparison when the checksums differ
        if (!match) {
            final ObjectMapper jackson = new ObjectMapper();
            try (final InputStream inputStream = Files.newInputStream(inputPath)) {

                JsonNode beforeNode = jackson.readTree(inputStream);
                JsonNode afterNode = jackson.readTree(actualJson);
                // JsonDiff yields a JSON Patch array of operations turning the expected tree into
                // the actual one, and an empty array means the trees are equal.
                JsonNode difference = JsonDiff.asJson(beforeNode, afterNode);

                if (difference.elements().hasNext()) {
                    throw new AssertionError(String.format(Locale.ROOT, "Difference found for %s: %n%s", inputPath, diffPerLine(difference)));
                }
            }
        }
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, so a large expected file is never held in
     * memory at once.
     */
    private static long streamingCrc(InputStream input) throws IOException {
        final CRC32 crc = new CRC32();
        final byte[] bytes = new byte[4096];
        int nRead;
        while ((nRead = input.read(bytes)) >= 0) {
            crc.update(bytes, 0, nRead);
        }
        return crc.getValue();
    }

    private static String diffPerLine(JsonNode difference) {
        // Only the first 1000 patch operations are listed, one per line, which bounds the size of
        // the failure message.
        return StreamSupport.stream(difference.spliterator(), false)
                .limit(1000)
                .map(JsonNode::toString)
                .collect(Collectors.joining(System.lineSeparator()));
    }

    private static void validateLineByLine(String actualJson, Path expectedPath) throws IOException {
        // FlitsUtil.assertEquals closes the stream from Files.lines when it is done.
        FlitsUtil.assertEquals(Files.lines(expectedPath), splitLines(actualJson));
    }

    /**
     * readLine accepts \n, \r or \r\n and adds no empty final line for a trailing newline, so
     * these lines compare with Files.lines output regardless of separators.
     */
    private static Stream<String> splitLines(String text) throws IOException {
        final List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new StringReader(text))) {
            String line = reader.readLine();
            while (line != null) {
                lines.add(line);
                line = reader.readLine();
            }
            return lines.stream();
        }
    }
}
