/*
 * Reads, over a DataInputStream, the forms that DataOutput writes, so each read here must mirror
 * the matching write in order and kind. Primitives are big-endian, as DataInputStream reads them.
 * Strings, objects and values start with a boolean presence flag, while byte arrays, collections,
 * maps and string arrays start with a length or size that is negative for null. The NonNull
 * variants read the same bytes as their nullable twins and only add the null check, and several
 * methods are plain aliases of others.
 */
package serialization;

import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binary reader of the codec: reads back what {@link DataOutput} writes. The non-null forms fail
 * with an IOException where the stored value is null.
 */
public class DataInput {

    private final DataInputStream in;

    public DataInput(InputStream stream) {
        this.in = new DataInputStream(stream);
    }

    public boolean readBoolean() throws IOException {
        return in.readBoolean();
    }

    public byte readByte() throws IOException {
        return in.readByte();
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public long readLong() throws IOException {
        return in.readLong();
    }

    public float readFloat() throws IOException {
        return in.readFloat();
    }

    public double readDouble() throws IOException {
        return in.readDouble();
    }

    public String readString() throws IOException {
        // Pairs with writeString: a false flag means null; otherwise readUTF reads a two-byte
        // length and that many bytes of modified UTF-8.
        return in.readBoolean() ? in.readUTF() : null;
    }

    public String readNullableString() throws IOException {
        return readString();
    }

    public String readNonNullString() throws IOException {
        return nonNull(readString());
    }

    public String readProvider() throws IOException {
        return readString();
    }

    public byte[] readBytes() throws IOException {
        return readByteArray();
    }

    public <T> T readValue(StreamParser<? extends T> parser) throws IOException {
        // The parser's own read decides what follows the flag; for an ObjectSerializer that is its
        // version, then its fields.
        return in.readBoolean() ? parser.read(this) : null;
    }

    public byte[] readByteArray() throws IOException {
        int length = in.readInt();
        // Any negative length reads as null, not only the -1 that writeByteArray writes.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        // readFully waits for the whole length and throws EOFException if the stream ends first.
        in.readFully(bytes);
        return bytes;
    }

    public byte[] readNonNullByteArray() throws IOException {
        return nonNull(readByteArray());
    }

    public <T> T readNonNullObject(ObjectSerializer<T> serializer) throws IOException {
        // No presence flag is read here: the serializer reads its version straight away, which
        // matches writeNonNullObject.
        return serializer.read(this);
    }

    public <T> T readNullableObject(ObjectSerializer<T> serializer) throws IOException {
        return in.readBoolean() ? serializer.read(this) : null;
    }

    public <T> T readObject(ObjectSerializer<T> serializer) throws IOException {
        return readNullableObject(serializer);
    }

    public <T> T readNullable(ObjectSerializer<T> serializer) throws IOException {
        return readNullableObject(serializer);
    }

    public <T> T readNullable(StreamParser<? extends T> parser) throws IOException {
        return readValue(parser);
    }

    /** Reads a collection written by writeCollection; null where it was written null. */
    public <T> ArrayList<T> readNonNullCollection(ObjectSerializer<T> serializer) throws IOException {
        int size = in.readInt();
        // Despite the name, a negative size yields null; readNonNullCollectionNonNull adds the
        // checks.
        if (size < 0) {
            return null;
        }
        ArrayList<T> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each element was written behind a presence flag, so elements may be null.
            values.add(readNullableObject(serializer));
        }
        return values;
    }

    public <T> List<T> readNonNullCollectionNonNull(ObjectSerializer<T> serializer) throws IOException {
        List<T> values = nonNull(readNonNullCollection(serializer));
        for (T value : values) {
            nonNull(value);
        }
        return values;
    }

    public <T> ArrayList<T> readList(ObjectSerializer<T> serializer) throws IOException {
        return readNonNullCollection(serializer);
    }

    /** Reads a map written by writeMap into the given map; null where it was written null. */
    public <V, M extends Map<String, V>> M readMap(ObjectSerializer<V> serializer, M values) throws IOException {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            // Keys go through readString and may be null; a key read twice keeps the later value,
            // since Map.put replaces it.
            String key = readString();
            values.put(key, readNullableObject(serializer));
        }
        return values;
    }

    public <V, M extends Map<String, V>> M readNonNullMap(ObjectSerializer<V> serializer, M values) throws IOException {
        return nonNull(readMap(serializer, values));
    }

    public String[] readStringArray() throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        String[] values = new String[length];
        for (int i = 0; i < length; i++) {
            values[i] = readString();
        }
        return values;
    }

    public <T> SparseArray<T> readNonNullSparseArrayNonNull(ObjectSerializer<T> serializer) throws IOException {
        int size = in.readInt();
        SparseArray<T> values = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            // append is cheap when keys arrive in ascending order, which is the order keyAt gives
            // on the writing side; values here carry no presence flag.
            values.append(key, readNonNullObject(serializer));
        }
        return values;
    }

    /** Reads back what {@link DataOutput#writeSparseArray} writes; an absent value is null. */
    public <T> SparseArray<T> readSparseArray(StreamParser<? extends T> reader) throws IOException {
        int size = in.readInt();
        SparseArray<T> values = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            // The flag tells whether a value follows; absent values are stored as null entries
            // under their key.
            values.append(key, in.readBoolean() ? reader.read(this) : null);
        }
        return values;
    }

    private static <V> V nonNull(V value) throws IOException {
        if (value == null) {
            throw new IOException("Null where a value is required");
        }
        return value;
    }
}
