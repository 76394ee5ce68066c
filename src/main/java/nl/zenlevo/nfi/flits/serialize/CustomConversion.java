/*
 * Converts a value to a String only when it is an instance of a given class. The nested generic
 * holder keeps the class and the function under one T, so the cast and the call agree.
 * PatternMatch.matchesAny tries a list of these in order.
 */
package nl.zenlevo.nfi.flits.serialize;

import java.util.Optional;
import java.util.function.Function;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;

final class CustomConversion {
	private final TypeSafeConversion<?> _typeSafeConversion;

	private CustomConversion(final TypeSafeConversion<?> typeSafeConversion) {
		_typeSafeConversion = typeSafeConversion;
	}

	static <T> CustomConversion create(final Class<T> type, final Function<? super T, String> conversion) {
		ArgChecks.argNotNull("type", type);
		ArgChecks.argNotNull("conversion", conversion);
		
		return new CustomConversion(new TypeSafeConversion<T>(type, conversion));
	}

	Optional<String> tryConvert(final Object value) {
		ArgChecks.argNotNull("value", value);
		return _typeSafeConversion.tryConvert(value);
	}

	private static final class TypeSafeConversion<T> {
		private final Class<T> _type;
		private final Function<? super T, String> _toString;

		TypeSafeConversion(final Class<T> type, final Function<? super T, String> toString) {
			_type = type;
			_toString = toString;
		}

		Optional<String> tryConvert(final Object value) {
			// isInstance also accepts subclasses, so a Number conversion handles an Integer. A
			// null function result makes Optional.of throw NullPointerException.
			if (_type.isInstance(value)) {
				return Optional.of(_toString.apply(_type.cast(value)));
			}

			return Optional.empty();
		}
	}
}
