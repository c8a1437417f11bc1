/*
 * Holds server image references in a SparseArray keyed by index. Its Coder writes and reads that
 * array with the reference writer and parser it is built with, and accepts only version 0.
 */
package com.cytadex.image.model;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import serialization.StreamParser;
import serialization.ValueWriter;

import java.io.IOException;

/**
 * Image references by index, as the server lists them; an index may hold no reference.
 */
public final class ImageRefSet {

    @NonNull
    public final SparseArray<ImageRef> refs;

    /** owned: the array is kept as given; otherwise a copy is kept. */
    public ImageRefSet(@NonNull SparseArray<ImageRef> refs, boolean owned) {
        // With owned false the set keeps a clone, so later changes to the caller's array do not
        // reach this set.
        this.refs = owned ? refs : refs.clone();
    }

    public static final class Coder extends ObjectSerializer<ImageRefSet> {

        @NonNull
        public final ValueWriter<? super ImageRef> writer;

        @NonNull
        public final StreamParser<? extends ImageRef> reader;

        public Coder(@NonNull ValueWriter<? super ImageRef> writer, @NonNull StreamParser<? extends ImageRef> reader) {
            super(ImageRefSet.class);
            this.writer = writer;
            this.reader = reader;
        }

        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public void writeData(ImageRefSet set, DataOutput target) throws IOException {
            // Each reference present in the array is written with the writer given to this coder.
            target.writeSparseArray(set.refs, writer);
        }

        @Override
        public ImageRefSet read(DataInput source, int version) throws IOException {
            SparseArray<ImageRef> refs = source.readSparseArray(reader);
            // The parsed array is kept as is, with owned true, and no copy is made.
            return new ImageRefSet(refs, true);
        }
    }
}
