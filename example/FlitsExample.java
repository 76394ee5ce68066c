/*
 * Builds one combined result, writes it to expected.json in the folder named by args[0], prints
 * the file, and validates the same result against it. It then validates a result that differs only
 * in file.size and prints the mismatch. The generate call must come first, because both validate
 * calls read the file it writes.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import nl.zenlevo.nfi.flits.api.FlitsResult;
import nl.zenlevo.nfi.flits.api.Trace;
import nl.zenlevo.nfi.flits.api.result.CombinedResult;
import nl.zenlevo.nfi.flits.api.result.EmptyResult;
import nl.zenlevo.nfi.flits.api.result.TraceResult;
import nl.zenlevo.nfi.flits.base.BasicFlitsProcessor;
import nl.zenlevo.nfi.flits.serialize.TraceToJson;

/**
 * Generates an expected-result file for a processor's result, validates the same result against it, then a
 * result with one value changed.
 */
public class FlitsExample {

    /**
     * The processor under test; its dates are written as ISO strings, for generate and validate alike.
     */
    static final class ExampleProcessor implements BasicFlitsProcessor {
        @Override
        public TraceToJson traceToJson() {
            // TraceToJson.create() alone has no case for LocalDate, so writeValue would throw
            // IllegalArgumentException on the file.modified value; registered conversions are
            // tried before the built-in cases.
            return TraceToJson.create().addCustomConversion(LocalDate.class, LocalDate::toString);
        }
    }

    record ExampleTrace(Map<String, Object> properties) implements Trace {
    }

    static FlitsResult result(final long size) {
        final Trace file = new ExampleTrace(Map.of("file.name", "a.txt", "file.size", size,
                "file.modified", LocalDate.of(2026, 12, 1), "data.tags", List.of("x", "y")));
        final Trace email = new ExampleTrace(Map.of("email.subject", "Hello", "email.attachments", 2));
        return CombinedResult.of(new TraceResult(List.of(file, email), "extractor"), new EmptyResult());
    }

    public static void main(final String[] args) throws Exception {
        final ExampleProcessor processor = new ExampleProcessor();
        final Path expected = Path.of(args[0], "expected.json");

        result(3).generate(processor.generator(), expected);
        System.out.println("Generated " + expected + ":");
        System.out.println(Files.readString(expected));

        result(3).validate(processor.validator(), expected);
        System.out.println("Validation passed.");

        try {
            // Only file.size differs, 4 instead of 3, so the validator throws an AssertionError;
            // an IOException is not caught and still ends main.
            result(4).validate(processor.validator(), expected);
        } catch (final AssertionError e) {
            System.out.println("Changed result: " + e.getMessage());
        }
    }
}
