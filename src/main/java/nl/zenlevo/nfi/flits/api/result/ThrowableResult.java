package nl.zenlevo.nfi.flits.api.result;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;
import nl.zenlevo.nfi.flits.api.FlitsResult;
import nl.zenlevo.nfi.flits.api.FlitsResultGenerator;
import nl.zenlevo.nfi.flits.api.FlitsResultValidator;

/**
 * Represents the <code>FlitsResult</code> for a particular factory not being able to produce the requested
 * <code>Trace</code> elements, carrying the exception that was thrown.
 */
public final class ThrowableResult implements FlitsResult {

    /**
     * Only the throwable is required; description and factory name may be null and are exposed as
     * Optionals.
     */
    private final Throwable _throwable;
    private final String _description;
    private final String _factoryName;

    /**
     * Create a new <code>ThrowableResult</code> with the specified <code>throwable</code> communicated to the outside world.
     *
     * @param throwable the originally thrown exception communicated to the outside world.
     */
    public ThrowableResult(final Throwable throwable) {
        // The constructors chain down to the three-argument form, so the null check on throwable
        // happens in one place.
        this(throwable, null);
    }

    /**
     * Create a new <code>ThrowableResult</code> with the specified <code>throwable</code> communicated to the outside world.
     *
     * @param throwable   the originally thrown exception communicated to the outside world.
     * @param description optional description to communicate in the result.
     *                    This can, for example, describe that a particular type of result was specifically requested from the factory.
     */
    public ThrowableResult(final Throwable throwable, final String description) {
        this(throwable, description, null);
    }

    /**
     * Create a new <code>ThrowableResult</code> with the specified <code>throwable</code> communicated to the outside world.
     *
     * @param throwable   the originally thrown exception communicated to the outside world.
     * @param description optional description to communicate in the result.
     *                    This can, for example, describe that a particular type of result was specifically requested from the factory.
     * @param factoryName the name of the factory associated with this result.
     */
    public ThrowableResult(final Throwable throwable, final String description, final String factoryName) {
        super();
        // Only the throwable is checked; a null description or factoryName is allowed and means
        // the field is absent.
        _throwable = ArgChecks.argNotNull("throwable", throwable);
        _description = description;
        _factoryName = factoryName;
    }

    /**
     * Create a new <code>ThrowableResult</code> with the specified <code>throwable</code> for the specified factory.
     *
     * @param throwable   the throwable.
     * @param factoryName the factory name.
     * @return <code>new ThrowableResult(throwable, null, factoryName)</code>.
     */
    public static ThrowableResult forFactory(final Throwable throwable, final String factoryName) {
        // Unlike the TraceResult and EmptyResult forms, factoryName is not null-checked here; a
        // null value gives an empty factoryName().
        return new ThrowableResult(throwable, null, factoryName);
    }

    /**
     * @return The throwable associated with this <code>ThrowableResult</code>.
     */
    public Throwable throwable() {
        return _throwable;
    }

    /**
     * @return The optional factory name associated with this <code>ThrowableResult</code>.
     */
    public Optional<String> factoryName() {
        // When this is empty, the JSON writer leaves out the "factory" field altogether.
        return Optional.ofNullable(_factoryName);
    }

    /**
     * @return The optional description associated with this <code>ThrowableResult</code>.
     */
    public Optional<String> description() {
        // When this is empty, the JSON writer leaves out the "description" field.
        return Optional.ofNullable(_description);
    }

    @Override
    public void validate(final FlitsResultValidator validator, final Path inputPath) throws IOException {
        validator.validate(this, inputPath);
    }

    @Override
    public void generate(final FlitsResultGenerator generator, final Path outputPath) throws IOException {
        // Double dispatch to the ThrowableResult overload of the generator.
        generator.generate(this, outputPath);
    }
}
