/*
 * Reads the byte array that ParcelWriter put into the parcel and decodes it through the
 * serializer; readEnum is the same call for any serializer.
 */
package serialization;

import android.os.Parcel;

/** Reads an object that ParcelWriter wrote into a parcel. */
public final class ParcelReader {

    private ParcelReader() {
    }

    public static <T> T readFromParcel(Parcel source, ObjectSerializer<T> serializer) {
        return ByteArraySerializer.fromBytes(source.createByteArray(), serializer);
    }

    public static <T> T readEnum(Parcel source, ObjectSerializer<T> serializer) {
        return readFromParcel(source, serializer);
    }
}
