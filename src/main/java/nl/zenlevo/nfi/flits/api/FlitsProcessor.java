package nl.zenlevo.nfi.flits.api;

/**
 * A processor under test, handing out the <code>FlitsResultGenerator</code> and <code>FlitsResultValidator</code>
 * for its results.
 */
public interface FlitsProcessor {

    FlitsResultGenerator generator();

    /**
     * Validation compares with files the generator wrote, so both must serialize alike.
     */
    FlitsResultValidator validator();
}
