/*
 * Does the same type-gated conversion as CustomConversion, but the function yields a Map of String
 * keys to String values. PatternMatch.matchesAnyMap tries a list of these in order and passes the
 * first present map to its action.
 */
package nl.zenlevo.nfi.flits.serialize;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;

public class CustomMapConversion {
	private final TypeSafeMap<?> _typeSafeMap;

	private CustomMapConversion(final TypeSafeMap<?> typeSafeMap) {
		_typeSafeMap = typeSafeMap;
	}

	/**
	 * create is package-private although the class is public, so instances can only be built from
	 * this package.
	 */
	static <T> CustomMapConversion create(final Class<T> type, final Function<? super T, Map<String, String>> map) {
		ArgChecks.argNotNull("type", type);
		ArgChecks.argNotNull("map", map);
		
		return new CustomMapConversion(new TypeSafeMap<T>(type, map));
	}

	Optional<Map<String, String>> tryConvert(final Object value) {
		ArgChecks.argNotNull("value", value);
		return _typeSafeMap.tryConvert(value);
	}

	private static final class TypeSafeMap<T> {
		private final Class<T> _type;
		private final Function<? super T, Map<String, String>> _toMap;

		TypeSafeMap(final Class<T> type, final Function<? super T, Map<String, String>> toMap) {
			_type = type;
			_toMap = toMap;
		}

		Optional<Map<String, String>> tryConvert(final Object value) {
			// Subclass instances also match here, because isInstance is used rather than an exact
			// class comparison.
			if (_type.isInstance(value)) {
				return Optional.of(_toMap.apply(_type.cast(value)));
			}

			return Optional.empty();
		}
	}
}
