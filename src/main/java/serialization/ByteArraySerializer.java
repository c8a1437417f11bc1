/*
 * Turns one object into a byte array and back through its ObjectSerializer, rethrowing the codec's
 * IOExceptions as IllegalStateException so callers need no checked handling; encode and decode are
 * the same calls under other names.
 */
package serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Stores an object as bytes (its version, then its fields), such as a blob column or a parcel. */
public final class ByteArraySerializer {

    private ByteArraySerializer() {
    }

    public static <T> byte[] toBytes(T value, ObjectSerializer<T> serializer) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Writes the serializer's version, then its fields; a null value throws
            // NullPointerException here, which is not wrapped. DataOutputStream keeps no buffer of
            // its own, so no flush is needed before toByteArray.
            new DataOutput(bytes).writeNonNullObject(value, serializer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot serialize " + serializer.type.getName(), e);
        }
        return bytes.toByteArray();
    }

    public static <T> T fromBytes(byte[] bytes, ObjectSerializer<T> serializer) {
        try {
            // Bytes left after the object are ignored; too few bytes end in an EOFException,
            // rethrown as IllegalStateException.
            return new DataInput(new ByteArrayInputStream(bytes)).readNonNullObject(serializer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot deserialize " + serializer.type.getName(), e);
        }
    }

    public static <T> byte[] encode(T value, ObjectSerializer<T> serializer) {
        return toBytes(value, serializer);
    }

    public static <T> T decode(byte[] bytes, ObjectSerializer<T> serializer) {
        return fromBytes(bytes, serializer);
    }
}
