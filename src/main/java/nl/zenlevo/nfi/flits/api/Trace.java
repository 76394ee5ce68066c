package nl.zenlevo.nfi.flits.api;

import java.util.Map;

/**
 * A trace produced by a processor, described by its properties.
 */
public interface Trace {

    /**
     * Returns the properties of this <code>Trace</code>.
     *
     * @return the property values by full name, of the format <code>type.name</code>.
     */
    Map<String, Object> properties();
}
