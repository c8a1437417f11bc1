/*
 * Maps classes to integer codes: a value of one of several types is written as its code, then by
 * that code's writer, and read back through the reader registered for the code found first. No
 * version or presence flag is written, unlike ObjectSerializer. Instances come either from a
 * Builder, whose maps are copied so later registrations do not reach a built mapper, or from a map
 * of writers by type and a map of readers by code.
 */
package serialization;

import androidx.core.util.Pair;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes values of several types, each as its type's numeric code followed by the value, and reads
 * them back by that code.
 */
public class RouteTypeMapper<T> implements StreamParser<T>, ValueWriter<T> {

    private final Map<Class<?>, Integer> codes;
    private final Map<Integer, ValueWriter<?>> writers;
    private final Map<Integer, StreamParser<?>> readers;

    private RouteTypeMapper(Builder builder) {
        this.codes = new HashMap<>(builder.codes);
        this.writers = new HashMap<>(builder.writers);
        this.readers = new HashMap<>(builder.readers);
    }

    /** Writers are keyed by type, each paired with its code; readers are keyed by code. */
    public RouteTypeMapper(Map<Class<?>, ? extends Pair<Integer, ? extends ValueWriter<?>>> writers, Map<Integer, ? extends StreamParser<?>> readers) {
        this.codes = new HashMap<>();
        this.writers = new HashMap<>();
        for (Map.Entry<Class<?>, ? extends Pair<Integer, ? extends ValueWriter<?>>> entry : writers.entrySet()) {
            // Both maps are keyed by the pair's code; if two types share a code, both keep it, but
            // only the writer met last in iteration stays.
            codes.put(entry.getKey(), entry.getValue().first);
            this.writers.put(entry.getValue().first, entry.getValue().second);
        }
        this.readers = new HashMap<>(readers);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(T value, DataOutput writer) throws IOException {
        // Lookup uses the exact runtime class, so a subclass of a registered type has no code; a
        // null value throws NullPointerException here.
        Integer code = codes.get(value.getClass());
        if (code == null) {
            throw new IOException("No code for " + value.getClass().getName());
        }
        writer.writeInt(code);
        ((ValueWriter<T>) writers.get(code)).write(value, writer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T read(DataInput source) throws IOException {
        int code = source.readInt();
        StreamParser<?> reader = readers.get(code);
        if (reader == null) {
            throw new IOException("Unknown type code " + code);
        }
        return (T) reader.read(source);
    }

    public static final class Builder<T> {
        private final Map<Class<?>, Integer> codes = new HashMap<>();
        private final Map<Integer, ValueWriter<?>> writers = new HashMap<>();
        private final Map<Integer, StreamParser<?>> readers = new HashMap<>();

        /** register under the name the image coders call it by. */
        public <V> Builder<T> add(int code, Class<V> type, ValueWriter<? super V> writer, StreamParser<? extends V> reader) {
            return register(code, type, writer, reader);
        }

        public <V> Builder<T> register(int code, Class<V> type, ValueWriter<? super V> writer, StreamParser<? extends V> reader) {
            // Registering a code again replaces its writer and reader; registering a type again
            // under a new code leaves the old code's entries in place.
            codes.put(type, code);
            writers.put(code, writer);
            readers.put(code, reader);
            return this;
        }

        public <T> RouteTypeMapper<T> build() {
            return new RouteTypeMapper<>(this);
        }
    }
}
