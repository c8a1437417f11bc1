/*
 * Wraps a serializer under a version of its own, 0, so the stored form is that version, a presence
 * flag when nullable is set, then the wrapped serializer's version and fields. The nullable
 * setting is not stored in the bytes, so reader and writer must use the same one.
 */
package serialization;

import java.io.IOException;

/** Stores a value through another serializer, behind a presence flag where the value may be null. */
public class SerializerWrapper<T> extends ObjectSerializer<T> {

    private final ObjectSerializer<T> serializer;
    private final boolean nullable;

    public SerializerWrapper(ObjectSerializer<T> serializer, boolean nullable) {
        super(serializer.type);
        this.serializer = serializer;
        this.nullable = nullable;
    }

    @Override
    public boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    public T read(DataInput source, int version) throws IOException {
        return nullable ? source.readNullableObject(serializer) : source.readNonNullObject(serializer);
    }

    @Override
    public void writeData(T obj, DataOutput target) throws IOException {
        if (nullable) {
            target.writeNullableObject(obj, serializer);
        } else {
            target.writeNonNullObject(obj, serializer);
        }
    }
}
