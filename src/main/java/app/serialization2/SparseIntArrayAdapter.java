/*
 * Stores a SparseIntArray as its entry count followed by each key and value as ints. For example,
 * a map of 3 to 7 and 10 to 1 becomes 2, 3, 7, 10, 1. A count of 0 reads back as an empty array.
 */
package app.serialization2;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.TypeAdapter;

import java.io.IOException;

public final class SparseIntArrayAdapter implements TypeAdapter {
    @Override
    @NonNull
    public Object read(DataInput source) throws IOException {
        final int size = source.readInt();
        final SparseIntArray array = new SparseIntArray(size);
        for (int i = 0; i < size; i++) {
            final int key = source.readInt();
            final int value = source.readInt();
            // keyAt walks the keys in ascending order, so the pairs arrive sorted and append can
            // add each one at the end without a search. The initial capacity is the stored size.
            array.append(key, value);
        }
        return array;
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        final SparseIntArray array = (SparseIntArray)value;
        final int size = array.size();
        writer.writeInt(size);
        for (int i = 0; i < size; i++) {
            final int key = array.keyAt(i);
            final int val = array.valueAt(i);
            writer.writeInt(key);
            writer.writeInt(val);
        }
    }
}
