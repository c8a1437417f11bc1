/*
 * Writes a LocationPair as its first value through LocationDescriptor.adapter, followed by its
 * second value through ValueWriter.intWriter. Both writers are fixed in the constructor, so the
 * pair's elements must suit those two writers.
 */
package app.serialization2;

import androidx.annotation.NonNull;

import serialization.DataOutput;
import serialization.ValueWriter;

import com.cytadex.transit.LocationDescriptor;

import util.LocationPair;

import java.io.IOException;

public final class PairWriter<F, S> implements ValueWriter {

    public final LocationDescriptor.LocationDescriptorAdapter firstWriter;
    public final ValueWriter.IntWriter secondWriter;

    public PairWriter() {
        this.firstWriter = LocationDescriptor.adapter;
        this.secondWriter = ValueWriter.intWriter;
    }

    @Override
    public void write(@NonNull Object value, DataOutput writer) throws IOException {
        final LocationPair pair = (LocationPair)value;
        writer.writeValue(pair.first, firstWriter);
        writer.writeValue(pair.second, secondWriter);
    }
}
