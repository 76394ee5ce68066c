package nl.zenlevo.nfi.flits.base;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Interface to deduplicate code for creating a JSON representation of a <code>FlitsResult</code> in conversions from
 * instances of <code>FlitsResult</code> to JSON.
 */
interface FlitsResultJson {

    /**
     * Returns a string containing the JSON representation of <code>this</code>.
     *
     * @return a String containing the JSON representation of <code>this</code>
     */
    default String json() {
        // The StringWriter gathers the whole document in memory; its close does nothing, so the
        // catch exists only for the checked exception.
        try (StringWriter writer = new StringWriter()) {
            toWriter(writer);
            return writer.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the JSON representation of <code>this</code> to the provided <code>path</code>.
     * <p>
     * Closes resources automatically.
     * </p>
     *
     * @param path the path to write to.
     */
    default void toPath(final Path path) {
        try {
            // getParent is null for a bare file name, which is then written to the working
            // directory without creating any directories.
            final Path parent = path.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // The writer is closed here, which flushes its buffer; the generator itself is never
            // closed, so each toGenerator must flush.
            try (final Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                toWriter(writer);
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the JSON representation of <code>this</code> using the provided writer.
     *
     * @param writer the writer to write to.
     */
    private void toWriter(final Writer writer) {
        // A new pretty-printing generator is made on every call, so the formatting is the same for
        // files and strings.
        toGenerator(GeneratorFactory.generator(writer));
    }

    /**
     * Uses the provided <code>JsonGenerator</code> to write the JSON representation of this <code>FlitsResultJson</code>.
     * Does not close <code>generator</code>
     *
     * @param generator the generator to use.
     */
    void toGenerator(JsonGenerator generator);
}
