package nl.zenlevo.nfi.flits.api.result;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;
import nl.zenlevo.nfi.flits.api.FlitsResult;
import nl.zenlevo.nfi.flits.api.FlitsResultGenerator;
import nl.zenlevo.nfi.flits.api.FlitsResultValidator;

/**
 * Represents empty results, carrying a description and optionally the name of the factory that produced no results.
 */
public final class EmptyResult implements FlitsResult {

    /**
     * The default description used for <code>FlitsFactory</code>s that produced no results.
     */
    private static final String NO_RESULTS = "Produced no results";

    /**
     * Null when no factory was given; factoryName() wraps it in an Optional.
     */
    private final String _factoryName;
    private final String _description;

    /**
     * Create a <code>EmptyResult</code> instance with the default description of {@value #NO_RESULTS}.
     */
    public EmptyResult() {
        // Delegates so that the default description goes through the same null check.
        this(NO_RESULTS);
    }

    /**
     * Create a <code>EmptyResult</code> instance with the given description.
     *
     * @param description the description to use in the result.
     * @throws NullPointerException if the provided <code>description</code> was null.
     */
    public EmptyResult(final String description) {
        _description = ArgChecks.argNotNull("description", description);
        // The one-argument constructor never sets a factory, so the JSON output leaves out the
        // "factory" field.
        _factoryName = null;
    }

    /**
     * Create a <code>EmptyResult</code> instance with the given description for a particular factory.
     *
     * @param description the description to use in the result.
     * @param factoryName the name of the factory for which this is the result.
     * @throws NullPointerException if the provided <code>description</code> or <code>factoryName</code> was null.
     */
    public EmptyResult(final String description, final String factoryName) {
        _description = ArgChecks.argNotNull("description", description);
        // In this constructor both values are required, unlike the one-argument form, which leaves
        // the factory empty.
        _factoryName = ArgChecks.argNotNull("factoryName", factoryName);
    }

    /**
     * Create a <code>EmptyResult</code> instance with the default description of <code>NO_RESULTS</code> for a
     * particular <code>factoryName</code>.
     *
     * @param factoryName the <code>factoryName</code> for which this is the result.
     * @return the resulting <code>EmptyResult</code> instance.
     */
    public static EmptyResult forFactory(final String factoryName) {
        // Uses the same default text as the no-argument constructor, but ties it to a factory.
        return new EmptyResult(NO_RESULTS, factoryName);
    }

    @Override
    public void validate(final FlitsResultValidator validator, final Path inputPath) throws IOException {
        // Double dispatch to the EmptyResult overload of the validator.
        validator.validate(this, inputPath);
    }

    @Override
    public void generate(final FlitsResultGenerator generator, final Path outputPath) throws IOException {
        generator.generate(this, outputPath);
    }

    /**
     * Returns the optional factory name of this <code>EmptyResult</code>.
     * @return an empty Optional if this result was not associated with a particular factory, otherwise the factory name.
     */
    public Optional<String> factoryName() {
        // Empty exactly when a constructor without factoryName was used.
        return Optional.ofNullable(_factoryName);
    }

    /**
     * Returns the description attached to this <code>EmptyResult</code>.
     */
    public String description() {
        return _description;
    }
}
