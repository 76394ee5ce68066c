package nl.zenlevo.nfi.flits.api.result;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;
import nl.zenlevo.nfi.flits.api.FlitsResult;
import nl.zenlevo.nfi.flits.api.FlitsResultGenerator;
import nl.zenlevo.nfi.flits.api.FlitsResultValidator;

/**
 * A FlitsResult that represents the combination of two or more result elements.
 */
public final class CombinedResult implements FlitsResult {

    private final List<FlitsResult> _results;

    /**
     * Both factories funnel through here, so the non-empty check and the immutable copy apply to
     * every instance; later changes to the caller's list do not affect this result.
     */
    private CombinedResult(final List<FlitsResult> results) {
        ArgChecks.argNotEmpty("results", results);
        _results = List.copyOf(results);
    }

    /**
     * Create a new <code>CombinedResult</code> instance with the requested FlitsResults.
     *
     * @param results the results to combine in a new <code>CombinedResult</code>.
     * @return a new <code>CombinedResult</code> instance representing the combination of the provided <code>results</code>.
     * @throws NullPointerException     if any of the elements of <code>results</code> is <code>null</code>.
     * @throws IllegalArgumentException if <code>results</code> is empty.
     */
    @Deprecated(forRemoval = true)
    public static FlitsResult of(final List<FlitsResult> results) {
        // Checked here as well as in the constructor, so an empty list fails before any instance
        // is created.
        ArgChecks.argNotEmpty("results", results);
        return new CombinedResult(results);
    }

    /**
     * Create a new <code>CombinedResult</code> instance with the requested FlitsResults.
     *
     * @param result1     the first result to combine in a new <code>CombinedResult</code>.
     * @param result2     the second result to combine in a new <code>CombinedResult</code>.
     * @param moreResults additional results to combine in a new <code>CombinedResult</code>.
     * @return a new <code>CombinedResult</code> instance representing the combination of the provided <code>results</code>.
     * @throws NullPointerException     if <code>result1</code>, <code>result2</code> or any of <code>moreResults</code> is <code>null</code>.
     */
    public static CombinedResult of(final FlitsResult result1, final FlitsResult result2, final FlitsResult... moreResults) {
        // Arrays.asList gives a view over the varargs array, which is copied again further down,
        // so the caller's array is never kept.
        return of(result1, result2, Arrays.asList(moreResults));
    }

    /**
     * Create a new <code>CombinedResult</code> instance with the requested FlitsResults.
     *
     * @param result1     the first result to combine in a new <code>CombinedResult</code>.
     * @param result2     the second result to combine in a new <code>CombinedResult</code>.
     * @param moreResults additional results to combine in a new <code>CombinedResult</code>.
     * @return a new <code>CombinedResult</code> instance representing the combination of the provided <code>results</code>.
     * @throws NullPointerException     if <code>result1</code>, <code>result2</code> or any of <code>moreResults</code> is <code>null</code>.
     */
    public static CombinedResult of(final FlitsResult result1, final FlitsResult result2, final Collection<FlitsResult> moreResults) {
        ArgChecks.argNotNull("result1", result1);
        ArgChecks.argNotNull("result2", result2);

        // Sized for the two fixed results plus the extras, e.g. three extras give a capacity of 5;
        // a null moreResults fails here with a NullPointerException.
        final List<FlitsResult> flitsResults = new ArrayList<>(moreResults.size() + 2);
        flitsResults.add(result1);
        flitsResults.add(result2);
        // Order is kept: result1, then result2, then moreResults in their iteration order, and the
        // generated JSON array follows this order.
        flitsResults.addAll(moreResults);

        // The list always holds at least two elements, so the constructor's non-empty check cannot
        // fail on this path.
        return new CombinedResult(flitsResults);
    }

    @Override
    public void validate(final FlitsResultValidator validator, final Path inputPath) throws IOException {
        // Double dispatch: passing this selects the validator overload for CombinedResult.
        validator.validate(this, inputPath);
    }

    @Override
    public void generate(final FlitsResultGenerator generator, final Path outputPath) throws IOException {
        generator.generate(this, outputPath);
    }

    /**
     * Returns the results this <code>CombinedResult</code> combines.
     *
     * @return the FlitsResults combined in this <code>CombinedResult</code>.
     */
    public List<FlitsResult> results() {
        // The returned list is the unmodifiable copy made in the constructor, so callers cannot
        // change it.
        return _results;
    }
}
