/*
 * Serializes a pair of comparable values as two consecutive entries, each written and read through
 * the shared TypeAdapter.objectAdapter, and rebuilds the pair as an IntegerEvent.
 */
package app.serialization2;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.TypeAdapter;

import utils.IntegerEvent;

import java.io.IOException;

public final class ComparablePairAdapter<T extends Comparable<T>> implements TypeAdapter {

    @NonNull
    public final TypeAdapter.ObjectAdapter elementReader;
    @NonNull
    public final TypeAdapter.ObjectAdapter elementWriter;

    public ComparablePairAdapter() {
        this.elementReader = TypeAdapter.objectAdapter;
        // The reader and the writer are the same adapter instance, so each element is encoded on
        // write the same way it is decoded on read.
        this.elementWriter = elementReader;
    }

    @NonNull
    @Override
    public Object read(DataInput source) throws IOException {
        @SuppressWarnings("unchecked")
        final T first = (T)source.readValue(elementReader);
        @SuppressWarnings("unchecked")
        final T second = (T)source.readValue(elementReader);
        return new IntegerEvent<>(first, second);
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        @SuppressWarnings("unchecked")
        final IntegerEvent<T> pair = (IntegerEvent<T>)value;
        writer.writeValue(pair.first, elementWriter);
        writer.writeValue(pair.second, elementWriter);
    }
}
