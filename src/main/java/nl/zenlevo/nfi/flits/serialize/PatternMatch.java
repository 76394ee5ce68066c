/*
 * Runs at most one action for a value in a fluent chain such as
 * when(v).matches(...).matchesAny(...).elseThrow(...). A branch that succeeds runs its action and
 * returns a TerminalPatterMatch, whose overrides ignore every later branch and make elseThrow do
 * nothing. A branch that fails returns this, so the next branch is tried. Branches therefore take
 * priority in call order, and elseThrow throws only when none of them matched.
 */
package nl.zenlevo.nfi.flits.serialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import nl.zenlevo.nfi.common.argchecks.ArgChecks;

class PatternMatch<T> {
	private final T _value;
	
	private PatternMatch(final T value) {
		_value = ArgChecks.argNotNull("value", value);
	}
	
	static <T> PatternMatch<T> when(final T value) {
		return new PatternMatch<T>(value);
	}
	
	<S> PatternMatch<T> matches(final Class<S> type, final Consumer<? super S> action) {
		ArgChecks.argNotNull("type", type);
		ArgChecks.argNotNull("action", action);
		
		// The check uses the value's runtime class, so matches(Number.class, ...) catches an
		// Integer value.
		if (type.isAssignableFrom(_value.getClass())) {
			action.accept(type.cast(_value));
			return new TerminalPatterMatch<>(_value);
		}
		
		return this;
	}
	
	PatternMatch<T> matchesAny(final List<CustomConversion> customConversions, final Consumer<? super String> action) {
		ArgChecks.argNotNull("customConversions", customConversions);
		ArgChecks.argNotNull("action", action);
		
		// List order is priority here: the first conversion whose class accepts the value wins,
		// and later ones are not tried.
		for (final CustomConversion customConversion : customConversions) {
			final Optional<String> value = customConversion.tryConvert(_value);
			if (value.isPresent()) {
				action.accept(value.get());
				return new TerminalPatterMatch<>(_value);
			}
		}
		
		return this;
	}
	
	PatternMatch<T> matchesAnyMap(final List<CustomMapConversion> customMaps, final Consumer<? super Map<String, String>> action) {
		ArgChecks.argNotNull("customMaps", customMaps);
		ArgChecks.argNotNull("action", action);
		
		for (final CustomMapConversion customMap : customMaps) {
			final Optional<Map<String, String>> value = customMap.tryConvert(_value);
			if (value.isPresent()) {
				action.accept(value.get());
				return new TerminalPatterMatch<>(_value);
			}
		}
		
		return this;
	}
	
	<X extends Throwable> void elseThrow(final Function<? super T, ? extends X> throwingSupplier) throws X {
		ArgChecks.argNotNull("throwingSupplier", throwingSupplier);
		// Execution reaches this throw only when no branch has matched, because a matched chain
		// holds a TerminalPatterMatch whose override is empty. The chain must end with this call,
		// or unmatched values pass through silently.
		throw throwingSupplier.apply(_value);
	}
	
	private static class TerminalPatterMatch<T> extends PatternMatch<T> {
		TerminalPatterMatch(T value) {
			super(value);
		}
		
		@Override
		public <S> PatternMatch<T> matches(Class<S> type, Consumer<? super S> action) {
			return this;
		}
		
		@Override
		public PatternMatch<T> matchesAny(final List<CustomConversion> customConversions, final Consumer<? super String> action) {
			return this;
		}
		
		@Override
		public PatternMatch<T> matchesAnyMap(final List<CustomMapConversion> customMaps, final Consumer<? super Map<String, String>> action) {
			return this;
		}
		
		@Override
		public <X extends Throwable> void elseThrow(final Function<? super T, ? extends X> throwingSupplier) {
			
		}
	}
}
