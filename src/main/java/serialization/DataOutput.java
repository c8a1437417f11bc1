/*
 * Writes values, over a DataOutputStream that writes straight to the given stream, in the layout
 * that DataInput reads back. Byte arrays, collections, maps and string arrays begin with their
 * length or size, or -1 for null, and their elements follow in iteration order. The NonNull forms
 * throw NullPointerException rather than write a null, and several methods only forward to others.
 */
package serialization;

import android.util.SparseArray;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Binary writer of the codec. Strings and objects that may be null carry a presence flag; an
 * object is written as its serializer's version and fields, as {@link DataInput} reads it back.
 */
public class DataOutput {

    private final DataOutputStream out;

    public DataOutput(OutputStream stream) {
        this.out = new DataOutputStream(stream);
    }

    public void writeBoolean(boolean value) throws IOException {
        out.writeBoolean(value);
    }

    public void writeByte(int value) throws IOException {
        out.writeByte(value);
    }

    public void writeInt(int value) throws IOException {
        out.writeInt(value);
    }

    public void writeLong(long value) throws IOException {
        out.writeLong(value);
    }

    public void writeFloat(float value) throws IOException {
        out.writeFloat(value);
    }

    public void writeDouble(double value) throws IOException {
        out.writeDouble(value);
    }

    public void writeString(String value) throws IOException {
        // Example: "ab" is written as a true flag byte, a two-byte length of 2 and the two
        // character bytes, five bytes in all; null is just a false flag byte.
        out.writeBoolean(value != null);
        if (value != null) {
            // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
            // bytes.
            out.writeUTF(value);
        }
    }

    public void writeNullableString(String value) throws IOException {
        writeString(value);
    }

    public void writeNonNullString(String value) throws IOException {
        if (value == null) {
            // The check comes first, so nothing is written for a rejected value.
            throw new NullPointerException("value");
        }
        writeString(value);
    }

    public void writeProvider(String provider) throws IOException {
        writeString(provider);
    }

    public void writeBytes(byte[] value) throws IOException {
        writeByteArray(value);
    }

    /** Writes a presence flag, then the value through the writer. */
    public <T> void writeValue(T value, ValueWriter<? super T> writer) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            writer.write(value, this);
        }
    }

    public void writeByteArray(byte[] value) throws IOException {
        if (value == null) {
            // -1 marks null; readByteArray reads any negative length as null.
            out.writeInt(-1);
            return;
        }
        out.writeInt(value.length);
        out.write(value);
    }

    public <T> void writeNonNullObject(T value, ObjectSerializer<T> serializer) throws IOException {
        if (value == null) {
            // Thrown before anything is written, so the stream is left unchanged; callers that
            // accept null use writeNullableObject.
            throw new NullPointerException("value");
        }
        // serializer.write puts the version before the fields; no presence flag is written, so
        // only readNonNullObject reads this back.
        serializer.write(value, this);
    }

    public <T> void writeNullableObject(T value, ObjectSerializer<T> serializer) throws IOException {
        out.writeBoolean(value != null);
        if (value != null) {
            writeNonNullObject(value, serializer);
        }
    }

    public <T> void writeObject(T value, ObjectSerializer<T> serializer) throws IOException {
        writeNullableObject(value, serializer);
    }

    public <T> void writeNullable(T value, ObjectSerializer<T> serializer) throws IOException {
        writeNullableObject(value, serializer);
    }

    public <T> void writeNullable(T value, ValueWriter<? super T> writer) throws IOException {
        writeValue(value, writer);
    }

    /** Writes the size, or -1 for null, then each element as a nullable object. */
    public <T> void writeCollection(Collection<? extends T> values, ObjectSerializer<T> serializer) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        // The collection's iteration order is the stored order, so for a set it depends on how
        // that set iterates.
        out.writeInt(values.size());
        for (T value : values) {
            writeNullableObject(value, serializer);
        }
    }

    public <T> void writeObjectList(List<? extends T> values, ObjectSerializer<T> serializer) throws IOException {
        writeCollection(values, serializer);
    }

    public <T> void writeList(List<? extends T> values, ObjectSerializer<T> serializer) throws IOException {
        writeCollection(values, serializer);
    }

    /** Writes the size, or -1 for null, then each key and its value as a nullable object. */
    public <V> void writeMap(Map<String, ? extends V> values, ObjectSerializer<V> serializer) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(values.size());
        for (Map.Entry<String, ? extends V> entry : values.entrySet()) {
            // Entries go in entrySet order; a null key is allowed because writeString flags it.
            writeString(entry.getKey());
            writeNullableObject(entry.getValue(), serializer);
        }
    }

    public void writeStringArray(String[] values) throws IOException {
        if (values == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(values.length);
        for (String value : values) {
            writeString(value);
        }
    }

    public <T> void writeSparseArrayNonNull(SparseArray<? extends T> values, ObjectSerializer<T> serializer) throws IOException {
        int size = values.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            // keyAt walks keys in ascending order, which lets the reader append each entry
            // cheaply.
            out.writeInt(values.keyAt(i));
            // A null value throws NullPointerException part way through, after the size and
            // earlier entries are already written.
            writeNonNullObject(values.valueAt(i), serializer);
        }
    }

    /** Each key with a presence flag and, where present, the value as the writer writes it. */
    public <T> void writeSparseArray(SparseArray<? extends T> values, ValueWriter<? super T> writer) throws IOException {
        int size = values.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(values.keyAt(i));
            T value = values.valueAt(i);
            // Unlike writeSparseArrayNonNull, a null value is kept as a false flag with no
            // content.
            out.writeBoolean(value != null);
            if (value != null) {
                writer.write(value, this);
            }
        }
    }

    public void flush() throws IOException {
        // Flushes the given stream; the wrapper itself holds no buffered bytes.
        out.flush();
    }
}
