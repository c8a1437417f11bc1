/*
 * Reads a LocationPair from one DataInput by decoding the first value with firstReader and then
 * the second value with secondReader, in that order.
 */
package app.serialization2;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.StreamParser;

import util.LocationPair;
import util.Preconditions2;

import java.io.IOException;

public final class PairReader<F, S> implements StreamParser {

    public final StreamParser<? extends F> firstReader;
    public final StreamParser<? extends S> secondReader;

    public PairReader(StreamParser<F> firstReader, StreamParser<S> secondReader) {
        Preconditions2.requireNonNull(firstReader, "firstReader");
        this.firstReader = firstReader;
        this.secondReader = secondReader;
    }

    @NonNull
    @Override
    public Object read(DataInput source) throws IOException {
        final F first = source.readValue(firstReader);
        // The second value starts where the first reader stopped, so each reader must consume
        // exactly its own encoding.
        final S second = source.readValue(secondReader);
        return new LocationPair<>(first, second);
    }
}
