/*
 * Stores any Collection through one element serializer and rebuilds it with the given factory, so
 * the collection type after reading is whatever the factory makes. The stored form is version 0,
 * the size, then each element with its own version, with a presence flag before each element only
 * when nullableElements is set. That setting is not stored in the bytes, so reader and writer must
 * be built with the same value.
 */
package serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.IntFunction;

/**
 * A collection whose elements are stored through the element serializer: the size, then each
 * element, each behind a presence flag where the elements may be null.
 */
public class CollectionSerializer<T, C extends Collection<T>> extends ObjectSerializer<C> {

    private final ObjectSerializer<T> elementSerializer;
    private final boolean nullableElements;
    private final IntFunction<C> factory;

    public CollectionSerializer(ObjectSerializer<T> elementSerializer, boolean nullableElements, IntFunction<C> factory) {
        // The type is Collection for every instance, so error messages name Collection, not the
        // concrete collection.
        super(Collection.class);
        this.elementSerializer = elementSerializer;
        this.nullableElements = nullableElements;
        this.factory = factory;
    }

    public static <T> CollectionSerializer<T, ArrayList<T>> arrayList(ObjectSerializer<T> elementSerializer, boolean nullableElements) {
        return new CollectionSerializer<>(elementSerializer, nullableElements, ArrayList::new);
    }

    @Override
    public boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    public C read(DataInput source, int version) throws IOException {
        int size = source.readInt();
        // The size goes to the factory as a capacity hint; with ArrayList::new it becomes the
        // initial capacity.
        C values = factory.apply(size);
        for (int i = 0; i < size; i++) {
            values.add(nullableElements ? source.readNullableObject(elementSerializer) : source.readNonNullObject(elementSerializer));
        }
        return values;
    }

    @Override
    public void writeData(C obj, DataOutput target) throws IOException {
        target.writeInt(obj.size());
        for (T value : obj) {
            if (nullableElements) {
                target.writeNullableObject(value, elementSerializer);
            } else {
                target.writeNonNullObject(value, elementSerializer);
            }
        }
    }
}
