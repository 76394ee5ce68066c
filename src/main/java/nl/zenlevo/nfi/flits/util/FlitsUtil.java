package nl.zenlevo.nfi.flits.util;

import java.util.Iterator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assertions;

/**
 * Assertions shared by the validators.
 */
public final class FlitsUtil {

    private FlitsUtil() {
    }

    /**
     * Compares <code>expected</code> and <code>actual</code> line by line, failing on the first line that differs,
     * including a line that only one of them has. Closes both streams.
     *
     * @param expected the expected lines.
     * @param actual   the actual lines.
     * @throws AssertionError naming the number of the first differing line and both lines.
     */
    public static void assertEquals(final Stream<String> expected, final Stream<String> actual) {
        // Try-with-resources closes file-backed streams, such as those from Files.lines, whether
        // the assertion passes or fails.
        try (expected; actual) {
            final Iterator<String> expectedLines = expected.iterator();
            final Iterator<String> actualLines = actual.iterator();
            int lineNumber = 1;
            while (expectedLines.hasNext() || actualLines.hasNext()) {
                final String expectedLine = expectedLines.hasNext() ? expectedLines.next() : null;
                final String actualLine = actualLines.hasNext() ? actualLines.next() : null;
                Assertions.assertEquals(expectedLine, actualLine, "Difference found at line " + lineNumber);
                lineNumber++;
            }
        }
    }
}
