/*
 * Parses a "[type].[name]" string into its two parts and keeps the original text as the full name,
 * which CustomOrder sorts by.
 */
package nl.zenlevo.nfi.flits.serialize;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;

final class Property {
	private final String _type;
	private final String _name;
	private final String _fullName;

	private Property(final String type, final String name, final String fullName) {
		_type = type;
		_name = name;
		_fullName = fullName;
	}

	static Property parse(final String property) {
		// A limit of 2 splits at the first dot only, so "span.a.b" gives type "span" and name
		// "a.b". Inputs like ".x" and "x." pass, with one part empty.
		final String[] parts = ArgChecks.argNotNull("property", property).split("\\.", 2);
		
		if (parts.length != 2) {
			throw new IllegalArgumentException("Property should be of the format [type].[name]: " + property);
		}

		return new Property(parts[0], parts[1], property);
	}

	String type() {
		return _type;
	}

	String name() {
		return _name;
	}

	String fullName() {
		return _fullName;
	}
}
