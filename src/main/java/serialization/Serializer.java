/*
 * Writes a value of one of several registered subtypes as this serializer's version 0, the
 * subtype's integer id, then the full output of that subtype's own serializer, including its
 * version. Reading follows the same steps by id. Ids are matched on the exact runtime class, so a
 * subclass of a registered type has no id.
 */
package serialization;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a value of one of several subtypes as its subtype's id followed by the value through that
 * subtype's coder, and reads it back by the id.
 */
public final class Serializer<T> extends ObjectSerializer<T> {

    private final Map<Class<?>, Integer> ids;
    private final Map<Integer, ObjectSerializer<?>> coders;

    private Serializer(Map<Class<?>, Integer> ids, Map<Integer, ObjectSerializer<?>> coders) {
        super(Object.class);
        this.ids = ids;
        this.coders = coders;
    }

    @Override
    public boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeData(T obj, DataOutput target) throws IOException {
        Integer id = ids.get(obj.getClass());
        if (id == null) {
            throw new IOException("No id for " + obj.getClass().getName());
        }
        target.writeInt(id);
        ((ObjectSerializer<T>) coders.get(id)).write(obj, target);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T read(DataInput source, int version) throws IOException {
        int id = source.readInt();
        ObjectSerializer<?> coder = coders.get(id);
        if (coder == null) {
            throw new IOException("Unknown id " + id);
        }
        // coder.read reads and checks the inner serializer's own version before its fields.
        return (T) coder.read(source);
    }

    public static final class Builder<T> {
        private final Map<Class<?>, Integer> ids = new HashMap<>();
        private final Map<Integer, ObjectSerializer<?>> coders = new HashMap<>();

        public <V extends T> Builder<T> put(int id, Class<V> type, ObjectSerializer<V> coder) {
            ids.put(type, id);
            // Reusing an id replaces its coder, while the earlier type still maps to that id.
            coders.put(id, coder);
            return this;
        }

        public Serializer<T> build() {
            // The maps are copied, so puts after build do not change the built serializer.
            return new Serializer<>(new HashMap<>(ids), new HashMap<>(coders));
        }
    }
}
