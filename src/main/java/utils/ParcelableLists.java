/*
 * A list is written as its size followed by each item, and read back in the same order. Both sides
 * must therefore agree on where the list sits in the parcel.
 */
package utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a list of parcelables into a parcel and reads it back, keeping null lists and items.
 */
public final class ParcelableLists {

    private ParcelableLists() {
    }

    public static void writeList(List<? extends Parcelable> list, Parcel dest, int flags) {
        if (list == null) {
            // A size of -1 marks a null list, and readList turns any negative size back into null.
            // An empty list writes 0 and reads back as an empty list.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(list.size());
        for (Parcelable item : list) {
            dest.writeParcelable(item, flags);
        }
    }

    public static <T extends Parcelable> List<T> readList(Parcel in, Class<T> type) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Each item is read with the class loader of type, which must be able to load the
            // item's class.
            list.add(in.readParcelable(type.getClassLoader()));
        }
        return list;
    }
}
