package serialization;

import java.io.IOException;

/**
 * Versioned codec of one class. A stored object is its serializer's version followed by the fields
 * that {@link #writeData} writes: {@link #write} writes both, and {@link #read(DataInput)} reads the
 * version, checks it and hands it to {@link #read(DataInput, int)}, so a serializer can still read
 * the layouts of older versions.
 */
public abstract class ObjectSerializer<T> implements ObjectDeserializer<T>, ValueWriter<T> {

    /** The version that this serializer writes. */
    public final int version;
    public final Class<?> type;

    protected ObjectSerializer(Class<?> type) {
        this(0, type);
    }

    protected ObjectSerializer(int version, Class<?> type) {
        this.version = version;
        this.type = type;
    }

    public abstract boolean isVersionSupported(int version);

    /** Reads the fields of an object stored under the given version. */
    public abstract T read(DataInput source, int version) throws IOException;

    /** Writes the fields of the object, without the version. */
    public abstract void writeData(T obj, DataOutput target) throws IOException;

    /** Writes the version, then the fields, as {@link #read(DataInput)} reads them. */
    public final void write(T obj, DataOutput target) throws IOException {
        target.writeInt(version);
        writeData(obj, target);
    }

    /** Reads the version, then the fields stored under it. */
    public final T read(DataInput source) throws IOException {
        int storedVersion = source.readInt();
        if (!isVersionSupported(storedVersion)) {
            throw new IOException("Unsupported version " + storedVersion + " of " + type.getName());
        }
        return read(source, storedVersion);
    }

    public final void writeObject(T obj, DataOutput target) throws IOException {
        writeData(obj, target);
    }

    public final void serialize(T obj, DataOutput target) throws IOException {
        writeData(obj, target);
    }
}
