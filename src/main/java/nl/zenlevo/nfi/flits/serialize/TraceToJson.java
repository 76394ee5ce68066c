package nl.zenlevo.nfi.flits.serialize;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import nl.zenlevo.nfi.flits.api.Trace;
import nl.zenlevo.nfi.flits.util.ExceptionUtil;

/**
 * Writes <code>Trace</code> elements as JSON: an array with an object per trace, holding the optional factory name
 * and an object per property type. Instances are immutable; each setter returns a new <code>TraceToJson</code>.
 */
public final class TraceToJson {
	/**
	 * Used when no custom order triggers on a trace: the natural order of the full property names.
	 */
	private static final CustomOrder NATURAL_ORDER = CustomOrder.create(trace -> true, Comparator.naturalOrder());

	/**
	 * Null when no factory name was set; the "factory" field is then left out.
	 */
	private final String _factoryName;
	/**
	 * Every list here is unmodifiable, from List.of or append, so instances derived from one
	 * another share them.
	 */
	private final List<CustomConversion> _customConversions;
	private final List<CustomMapConversion> _customMapConversions;
	private final List<CustomOrder> _customOrders;

	private TraceToJson(final String factoryName, final List<CustomConversion> customConversions,
			final List<CustomMapConversion> customMapConversions, final List<CustomOrder> customOrders) {
		_factoryName = factoryName;
		_customConversions = customConversions;
		_customMapConversions = customMapConversions;
		_customOrders = customOrders;
	}

	/**
	 * Create a <code>TraceToJson</code> without factory name, custom conversions or custom orders.
	 *
	 * @return the new <code>TraceToJson</code>.
	 */
	public static TraceToJson create() {
		return new TraceToJson(null, List.of(), List.of(), List.of());
	}

	/**
	 * Returns a <code>TraceToJson</code> like this one that writes <code>factoryName</code> with every trace.
	 *
	 * @param factoryName the factory name.
	 * @return the new <code>TraceToJson</code>; <code>this</code> is left as it was.
	 */
	public TraceToJson setFactoryName(final String factoryName) {
		// Passing null leaves the "factory" field out again.
		return new TraceToJson(factoryName, _customConversions, _customMapConversions, _customOrders);
	}

	/**
	 * Returns a <code>TraceToJson</code> like this one that writes values of <code>type</code> as the string that
	 * <code>conversion</code> gives.
	 *
	 * @param type       the type of value to convert, subclasses included.
	 * @param conversion the conversion to a string.
	 * @return the new <code>TraceToJson</code>; <code>this</code> is left as it was.
	 */
	public <T> TraceToJson addCustomConversion(final Class<T> type, final Function<? super T, String> conversion) {
		// append keeps registration order, so earlier conversions stay ahead in the list.
		return new TraceToJson(_factoryName, append(_customConversions, CustomConversion.create(type, conversion)),
				_customMapConversions, _customOrders);
	}

	/**
	 * Returns a <code>TraceToJson</code> like this one that writes values of <code>type</code> as an object of the
	 * string fields that <code>map</code> gives.
	 *
	 * @param type the type of value to convert, subclasses included.
	 * @param map  the conversion to a map of strings.
	 * @return the new <code>TraceToJson</code>; <code>this</code> is left as it was.
	 */
	public <T> TraceToJson addCustomMapConversion(final Class<T> type, final Function<? super T, Map<String, String>> map) {
		return new TraceToJson(_factoryName, _customConversions,
				append(_customMapConversions, CustomMapConversion.create(type, map)), _customOrders);
	}

	/**
	 * Returns a <code>TraceToJson</code> like this one that orders the properties of the traces that
	 * <code>predicate</code> accepts by their full names with <code>comparator</code>. The first registered order
	 * that triggers on a trace is used.
	 *
	 * @param predicate  the traces to order.
	 * @param comparator the order of the full property names.
	 * @return the new <code>TraceToJson</code>; <code>this</code> is left as it was.
	 */
	public TraceToJson addCustomOrder(final Predicate<? super Trace> predicate, final Comparator<? super String> comparator) {
		return new TraceToJson(_factoryName, _customConversions, _customMapConversions,
				append(_customOrders, CustomOrder.create(predicate, comparator)));
	}

	/**
	 * Writes <code>traces</code> as a JSON array using <code>generator</code>.
	 *
	 * @param traces    the traces to write.
	 * @param generator the generator to write with; it is not closed.
	 * @throws IOException              if writing fails.
	 * @throws IllegalArgumentException if a property name is not of the format <code>type.name</code>, or a value
	 *                                  is of a type that has no conversion.
	 */
	public void writeToGenerator(final List<Trace> traces, final JsonGenerator generator) throws IOException {
		// An empty list still writes an empty array.
		generator.writeStartArray();
		for (final Trace trace : traces) {
			writeTrace(trace, generator);
		}
		generator.writeEndArray();
	}

	private void writeTrace(final Trace trace, final JsonGenerator generator) throws IOException {
		final Map<String, Object> properties = trace.properties();
		// A name that is not type.name, such as "nodot", ends in IllegalArgumentException. The
		// set's order does not matter, because the chosen order decides it.
		final Set<Property> parsed = properties.keySet().stream().map(Property::parse).collect(Collectors.toSet());
		// Only the first custom order that triggers counts. With natural order, file.size,
		// data.ok, file.name and data.tags become data.ok, data.tags, file.name, file.size, so
		// "data" is written before "file".
		final CustomOrder order = _customOrders.stream().filter(customOrder -> customOrder.triggersOn(trace)).findFirst().orElse(NATURAL_ORDER);
		// A type is written where its first property falls in the order, with its properties in that order.
		final Map<String, List<Property>> byType = order.order(parsed)
				.collect(Collectors.groupingBy(Property::type, LinkedHashMap::new, Collectors.toList()));

		generator.writeStartObject();
		// The factory name, when set, is always the first field of a trace object.
		if (_factoryName != null) {
			generator.writeStringField("factory", _factoryName);
		}
		for (final Map.Entry<String, List<Property>> type : byType.entrySet()) {
			generator.writeObjectFieldStart(type.getKey());
			for (final Property property : type.getValue()) {
				generator.writeFieldName(property.name());
				writeValue(properties.get(property.fullName()), generator);
			}
			generator.writeEndObject();
		}
		generator.writeEndObject();
	}

	private void writeValue(final Object value, final JsonGenerator generator) {
		// IOExceptions from writing values leave writeToGenerator as UncheckedIOException, not as
		// the declared IOException.
		final Consumer<String> writeString = string -> ExceptionUtil.uncheckedIO(() -> generator.writeString(string));
		// The custom conversions are listed ahead of the built-in types. A value matching none of
		// the cases throws IllegalArgumentException naming its class.
		PatternMatch.when(value)
				.matchesAny(_customConversions, writeString)
				.matchesAnyMap(_customMapConversions, map -> ExceptionUtil.uncheckedIO(() -> writeMap(map, generator)))
				.matches(String.class, writeString)
				.matches(Boolean.class, bool -> ExceptionUtil.uncheckedIO(() -> generator.writeBoolean(bool)))
				// Without a codec, the generator writes the standard Number types itself.
				.matches(Number.class, number -> ExceptionUtil.uncheckedIO(() -> generator.writeObject(number)))
				.matches(Collection.class, collection -> ExceptionUtil.uncheckedIO(() -> writeCollection(collection, generator)))
				.elseThrow(unknown -> new IllegalArgumentException("No conversion for value of type: " + unknown.getClass().getName()));
	}

	private static void writeMap(final Map<String, String> map, final JsonGenerator generator) throws IOException {
		generator.writeStartObject();
		for (final Map.Entry<String, String> entry : map.entrySet()) {
			// Fields follow the map's iteration order. Map.of gives no fixed order, which can
			// change the written file between runs.
			generator.writeStringField(entry.getKey(), entry.getValue());
		}
		generator.writeEndObject();
	}

	private void writeCollection(final Collection<?> collection, final JsonGenerator generator) throws IOException {
		generator.writeStartArray();
		for (final Object element : collection) {
			// Elements go through writeValue, so conversions apply inside collections and nested
			// collections become nested arrays. Elements follow the collection's iteration order.
			writeValue(element, generator);
		}
		generator.writeEndArray();
	}

	private static <E> List<E> append(final List<E> list, final E element) {
		// Builds a new unmodifiable list; the given list is left as it was.
		return Stream.concat(list.stream(), Stream.of(element)).collect(Collectors.toUnmodifiableList());
	}
}
