/*
 * Stand-in for ArgChecks of the maker's shared library, which cannot be had here: only the two
 * members that Flits calls, written from their callers.
 */
package nl.zenlevo.nfi.common.argchecks;

import java.util.Collection;

/**
 * Argument checks that return the checked argument, so they can be used in assignments.
 */
public final class ArgChecks {

    private ArgChecks() {
    }

    /**
     * Returns <code>value</code> when it is not <code>null</code>.
     *
     * @param name  the name of the argument, used in the exception message.
     * @param value the argument.
     * @return <code>value</code>.
     * @throws NullPointerException if <code>value</code> is <code>null</code>.
     */
    public static <T> T argNotNull(final String name, final T value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    /**
     * Returns <code>collection</code> when it is neither <code>null</code> nor empty.
     *
     * @param name       the name of the argument, used in the exception message.
     * @param collection the argument.
     * @return <code>collection</code>.
     * @throws NullPointerException     if <code>collection</code> is <code>null</code>.
     * @throws IllegalArgumentException if <code>collection</code> is empty.
     */
    public static <C extends Collection<?>> C argNotEmpty(final String name, final C collection) {
        if (argNotNull(name, collection).isEmpty()) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
        return collection;
    }
}
