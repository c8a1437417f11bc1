package serialization;

import android.os.Parcel;

/** Writes an object into a parcel in its serializer's form; ParcelReader reads it back. */
public final class ParcelWriter {

    private ParcelWriter() {
    }

    public static <T> void writeToParcel(Parcel dest, T value, ObjectSerializer<T> serializer) {
        dest.writeByteArray(ByteArraySerializer.toBytes(value, serializer));
    }

    public static <T> void writeEnum(Parcel dest, T value, ObjectSerializer<T> serializer) {
        writeToParcel(dest, value, serializer);
    }
}
