package nl.zenlevo.nfi.flits.base;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.Writer;

import nl.zenlevo.nfi.flits.serialize.PlatformIndependentPrettyPrinter;
import nl.zenlevo.nfi.flits.util.ExceptionUtil;

/**
 * Utility class to deduplicate generator creation for {@link FlitsResultJson} implementations.
 */
class GeneratorFactory {

    /**
     * Arrays get two-space indents and "\n" line breaks whatever the platform, so output compares
     * equal across operating systems.
     */
    private static final DefaultIndenter ARRAY_INDENTER = new DefaultIndenter("  ", "\n");

    /**
     * Create a {@link JsonGenerator} over the provided {@link Writer}.
     *
     * @param writer the writer.
     * @return the resulting {@link JsonGenerator} instance.
     */
    static JsonGenerator generator(final Writer writer) {
        final JsonFactory factory = new JsonFactory();
        // Wraps the checked IOException from createGenerator in an unchecked one.
        final JsonGenerator generator = ExceptionUtil.uncheckedIO(() -> factory.createGenerator(writer));
        generator.setPrettyPrinter(printer());
        return generator;
    }

    private static PrettyPrinter printer() {
        // The platform-independent printer keeps object line breaks fixed as well, so checksums
        // match across systems.
        final DefaultPrettyPrinter prettyPrinter = new PlatformIndependentPrettyPrinter();
        prettyPrinter.indentArraysWith(ARRAY_INDENTER);
        return prettyPrinter;
    }
}
