package nl.zenlevo.nfi.flits.util;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Runs IO actions where no checked <code>IOException</code> may be thrown, such as in lambdas.
 */
public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /**
     * An IO action without a value.
     */
    @FunctionalInterface
    public interface IOAction {
        void run() throws IOException;
    }

    /**
     * An IO action that returns a value.
     */
    @FunctionalInterface
    public interface IOSupplier<T> {
        T get() throws IOException;
    }

    /**
     * Runs <code>action</code>.
     *
     * @param action the action to run.
     * @throws UncheckedIOException wrapping the <code>IOException</code> that <code>action</code> threw.
     */
    public static void uncheckedIO(final IOAction action) {
        // Delegates to the supplier form with a null value, so the wrapping lives in one place.
        uncheckedIO(() -> {
            action.run();
            return null;
        });
    }

    /**
     * Runs <code>action</code> and returns its value.
     *
     * @param action the action to run.
     * @return the value of <code>action</code>.
     * @throws UncheckedIOException wrapping the <code>IOException</code> that <code>action</code> threw.
     */
    public static <T> T uncheckedIO(final IOSupplier<T> action) {
        try {
            return action.get();
        } catch (final IOException e) {
            // Only IOException is wrapped, kept as cause; unchecked exceptions from action pass
            // through unchanged.
            throw new UncheckedIOException(e);
        }
    }
}
