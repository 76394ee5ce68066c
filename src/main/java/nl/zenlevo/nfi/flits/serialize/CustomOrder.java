/*
 * Pairs a Trace predicate with a String comparator. triggersOn tells whether the ordering applies
 * to a trace, and order then sorts a property set by each property's full name.
 */
package nl.zenlevo.nfi.flits.serialize;

import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import nl.zenlevo.nfi.flits.api.Trace;

final class CustomOrder {
	private final Predicate<? super Trace> _predicate;
	private final Comparator<? super String> _comparator;

	private CustomOrder(final Predicate<? super Trace> predicate, final Comparator<? super String> comparator) {
		_predicate = predicate;
		_comparator = comparator;
	}

	static CustomOrder create(Predicate<? super Trace> predicate, Comparator<? super String> comparator) {
		return new CustomOrder(predicate, comparator);
	}

	boolean triggersOn(final Trace trace) {
		return _predicate.test(trace);
	}

	Stream<Property> order(final Set<Property> properties) {
		// The comparison uses the whole "type.name" text, so with natural order "a.z" sorts before
		// "b.a".
		return properties.stream().sorted((p1, p2) -> _comparator.compare(p1.fullName(), p2.fullName()));
	}
}
