/*
 * Tests the generate and validate round trip of each result kind. Results are built from TestTrace
 * maps, written by a processor's generator into a fresh temporary directory, and then read back as
 * text or as a Jackson tree, or validated. Most tests use the default processor; two build their
 * own BasicFlitsProcessor, one with the line-streaming validator and one with custom conversions
 * and orders. Apart from the per-test directory, the only thing the tests share is the constant
 * FILE_TRACE and its expected text.
 */
package nl.zenlevo.nfi.flits;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.zenlevo.nfi.flits.api.FlitsResult;
import nl.zenlevo.nfi.flits.api.FlitsResultValidator;
import nl.zenlevo.nfi.flits.api.Trace;
import nl.zenlevo.nfi.flits.api.result.CombinedResult;
import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.api.result.ThrowableResult;
import nl.zenlevo.nfi.flits.api.result.TraceResult;
import nl.zenlevo.nfi.flits.base.BasicFlitsProcessor;
import nl.zenlevo.nfi.flits.base.LineStreamingResultValidator;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlitsTest {

    /**
     * The trace JSON of ../shared/JOBS.md, for {@link #FILE_TRACE} with factory "f".
     */
    private static final String FILE_TRACE_JSON = String.join("\n",
            "[",
            "  {",
            "    \"factory\" : \"f\",",
            "    \"data\" : {",
            "      \"ok\" : true,",
            "      \"tags\" : [",
            "        \"x\",",
            "        \"y\"",
            "      ]",
            "    },",
            "    \"file\" : {",
            "      \"name\" : \"a.txt\",",
            "      \"size\" : 3",
            "    }",
            "  }",
            "]");

    /**
     * Map.of gives no key order, yet the expected text has data.ok, data.tags, file.name,
     * file.size, because that is the natural order of the full names; the Integer 3 goes through
     * the Number case.
     */
    private static final Trace FILE_TRACE = new TestTrace(Map.of("file.size", 3, "data.ok", true, "file.name", "a.txt", "data.tags", List.of("x", "y")));

    /**
     * Overrides nothing, so every test using it runs the default generator, validator and
     * traceToJson.
     */
    private final BasicFlitsProcessor _processor = new BasicFlitsProcessor() {
    };

    @TempDir
    Path _dir;

    record TestTrace(Map<String, Object> properties) implements Trace {
    }

    private static JsonNode readTree(final Path path) throws IOException {
        return new ObjectMapper().readTree(path.toFile());
    }

    /**
     * Jackson keeps object fields in document order, so this list shows the order in which types
     * were written.
     */
    private static List<String> fieldNames(final JsonNode node) {
        final List<String> names = new ArrayList<>();
        node.fieldNames().forEachRemaining(names::add);
        return names;
    }

    @Test
    void resultsCheckTheirArguments() {
        final FlitsResult empty = new EmptyResult();
        final FlitsResult trace = new TraceResult(FILE_TRACE);
        final FlitsResult thrown = new ThrowableResult(new IllegalStateException("x"));
        assertEquals(List.of(empty, trace, thrown), CombinedResult.of(empty, trace, thrown).results());
        assertEquals("Produced no results", new EmptyResult().description());

        // Each NullPointerException message must name the offending parameter; result2 is the
        // second argument of CombinedResult.of.
        assertTrue(assertThrows(NullPointerException.class, () -> CombinedResult.of(empty, null)).getMessage().contains("result2"));
        assertTrue(assertThrows(NullPointerException.class, () -> new ThrowableResult(null)).getMessage().contains("throwable"));
        assertTrue(assertThrows(NullPointerException.class, () -> new TraceResult(FILE_TRACE, null)).getMessage().contains("factoryName"));
        assertThrows(IllegalArgumentException.class, () -> new TraceResult(List.of()));
        assertThrows(IllegalArgumentException.class, () -> CombinedResult.of(List.of()));
    }

    @Test
    void generateWritesEachKindAsPrettyJson() throws IOException {
        // Neither folder exists, so generate has to create the parent directories.
        final Path path = _dir.resolve("missing/folder/expected.json");
        CombinedResult.of(new TraceResult(FILE_TRACE, "f"), EmptyResult.forFactory("g"),
                new ThrowableResult(new IllegalStateException("broken"), "failed", "h")).generate(_processor.generator(), path);

        // replace indents the nested trace array by two more spaces, matching where the pretty
        // printer places it as the first element of the combined array.
        assertEquals(String.join("\n",
                "[",
                "  " + FILE_TRACE_JSON.replace("\n", "\n  ") + ",",
                "  {",
                "    \"factory\" : \"g\",",
                "    \"description\" : \"Produced no results\"",
                "  },",
                "  {",
                "    \"factory\" : \"h\",",
                "    \"description\" : \"failed\",",
                "    \"class\" : \"java.lang.IllegalStateException\",",
                "    \"message\" : \"broken\"",
                "  }",
                "]"), Files.readString(path));
    }

    @Test
    void validateComparesJsonNotLayout() throws IOException {
        final Path path = _dir.resolve("expected.json");
        final TraceResult result = new TraceResult(FILE_TRACE, "f");
        result.generate(_processor.generator(), path);
        result.validate(_processor.validator(), path);

        // Rewrites the same tree compactly; validation still passes, so layout and whitespace are
        // not compared.
        Files.writeString(path, new ObjectMapper().writeValueAsString(readTree(path)));
        result.validate(_processor.validator(), path);

        // The field order here is the reverse of the generated order (factory first), and
        // validation still accepts it.
        Files.writeString(path, "{\"description\":\"Produced no results\",\"factory\":\"g\"}");
        EmptyResult.forFactory("g").validate(_processor.validator(), path);

        final AssertionError changed = assertThrows(AssertionError.class,
                () -> EmptyResult.forFactory("other").validate(_processor.validator(), path));
        assertTrue(changed.getMessage().startsWith("Difference found for " + path));
        // The difference is reported as a JSON Patch operation that turns the expected document
        // into the actual one.
        assertTrue(changed.getMessage().contains("{\"op\":\"replace\",\"path\":\"/factory\",\"value\":\"other\"}"));
    }

    @Test
    void validateFailsOnMissingOrNonJsonFile() throws IOException {
        final Path path = _dir.resolve("expected.json");
        final TraceResult result = new TraceResult(FILE_TRACE);
        assertTrue(assertThrows(AssertionError.class, () -> result.validate(_processor.validator(), path))
                .getMessage().startsWith("No result file found, expected to be located at: " + path));

        // Cut off after three lines it is not JSON, so the trace result is compared line by line.
        result.generate(_processor.generator(), path);
        Files.write(path, Files.readAllLines(path).subList(0, 3));
        assertTrue(assertThrows(AssertionError.class, () -> result.validate(_processor.validator(), path))
                .getMessage().contains("line 4"));
    }

    @Test
    void lineStreamingValidatorReportsFirstDifferingLine() throws IOException {
        final BasicFlitsProcessor processor = new BasicFlitsProcessor() {
            @Override
            public FlitsResultValidator validator() {
                return new LineStreamingResultValidator(traceToJson());
            }
        };
        final Path path = _dir.resolve("expected.json");
        new TraceResult(FILE_TRACE, "f").generate(processor.generator(), path);
        new TraceResult(FILE_TRACE, "f").validate(processor.validator(), path);

        final TraceResult changed = new TraceResult(new TestTrace(Map.of("file.size", 4, "data.ok", true, "file.name", "a.txt", "data.tags", List.of("x", "y"))), "f");
        final String message = assertThrows(AssertionError.class, () -> changed.validate(processor.validator(), path)).getMessage();
        assertTrue(message.contains("line 13") && message.contains("\"size\" : 3") && message.contains("\"size\" : 4"), message);

        // Both line streams are closed, whether the comparison passes or fails.
        final UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // The cast needs a JVM whose operating system bean is the Unix one. The count is taken
        // before one passing and one failing validate, and must be the same afterwards.
        final long openFiles = os.getOpenFileDescriptorCount();
        new TraceResult(FILE_TRACE, "f").validate(processor.validator(), path);
        assertThrows(AssertionError.class, () -> changed.validate(processor.validator(), path));
        assertEquals(openFiles, os.getOpenFileDescriptorCount());

        // Any file with this prefix in the system temporary directory fails the test, including
        // one left there by another run.
        final File[] left = new File(System.getProperty("java.io.tmpdir")).listFiles((dir, name) -> name.startsWith("flits-validate-result"));
        assertEquals(0, left.length);
    }

    @Test
    void traceToJsonWritesPropertiesGroupedByType() throws IOException {
        final Path path = _dir.resolve("expected.json");
        new TraceResult(FILE_TRACE, "f").generate(_processor.generator(), path);
        assertEquals(FILE_TRACE_JSON, Files.readString(path));

        // nodot has no type.name form, so parsing the property name throws.
        assertThrows(IllegalArgumentException.class, () -> new TraceResult(new TestTrace(Map.of("nodot", "x"))).generate(_processor.generator(), path));
        // The Object sits inside a list, so the test shows that writeCollection's recursive
        // writeValue also rejects nested values and names their class.
        final IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
                () -> new TraceResult(new TestTrace(Map.of("data.list", List.of(new Object())))).generate(_processor.generator(), path));
        assertTrue(unknown.getMessage().contains("java.lang.Object"));
    }

    @Test
    void factoryNameDoesNotLeakToNextTraceResult() throws IOException {
        final Path path = _dir.resolve("expected.json");
        CombinedResult.of(new TraceResult(FILE_TRACE, "f"), new TraceResult(FILE_TRACE)).generate(_processor.generator(), path);
        final JsonNode json = readTree(path);
        // The outer array holds one entry per result; each trace result is itself an array, so
        // get(0).get(0) is the first trace of the first result.
        assertTrue(json.get(0).get(0).has("factory"));
        assertFalse(json.get(1).get(0).has("factory"));
    }

    @Test
    void customSerializationServesGenerateAndValidate() throws IOException {
        final BasicFlitsProcessor processor = new BasicFlitsProcessor() {
            @Override
            public TraceToJson traceToJson() {
                // Only the first trace contains b.date, so reverse order applies to it alone:
                // b.date sorts after a.locale, giving types b then a. The second trace falls back
                // to natural order, a then c.
                return TraceToJson.create()
                        .addCustomConversion(LocalDate.class, LocalDate::toString)
                        .addCustomMapConversion(Locale.class, locale -> Map.of("language", locale.getLanguage()))
                        .addCustomOrder(trace -> trace.properties().containsKey("b.date"), Comparator.reverseOrder());
            }
        };
        final Path path = _dir.resolve("expected.json");
        final TraceResult result = new TraceResult(List.of(
                new TestTrace(Map.of("a.locale", Locale.ENGLISH, "b.date", LocalDate.of(2026, 1, 2))),
                new TestTrace(Map.of("a.locale", Locale.ENGLISH, "c.date", LocalDate.of(2026, 1, 2)))));
        result.generate(processor.generator(), path);
        // Validation must accept LocalDate and Locale values, which only the custom conversions
        // can write.
        assertDoesNotThrow(() -> result.validate(processor.validator(), path));

        final JsonNode json = readTree(path);
        assertEquals(List.of("b", "a"), fieldNames(json.get(0)));
        assertEquals(List.of("a", "c"), fieldNames(json.get(1)));
        assertEquals("2026-01-02", json.get(0).get("b").get("date").asText());
        // The Locale map conversion writes an object of string fields, here language set to "en".
        assertEquals("en", json.get(0).get("a").get("locale").get("language").asText());
    }
}
