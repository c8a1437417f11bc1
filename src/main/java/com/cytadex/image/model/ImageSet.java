/*
 * Holds server images in a SparseArray keyed by index. Its Coder writes and reads that array with
 * the image writer and parser it is built with, and accepts only version 0.
 */
package com.cytadex.image.model;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;
import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import serialization.StreamParser;
import serialization.ValueWriter;

import java.io.IOException;

/**
 * Images by index, as the server lists them; an index may hold no image.
 */
public final class ImageSet {

    @NonNull
    public final SparseArray<Image> images;

    /** owned: the array is kept as given; otherwise a copy is kept. */
    public ImageSet(@NonNull SparseArray<Image> images, boolean owned) {
        // With owned false the set keeps a clone, so later changes to the caller's array do not
        // reach this set.
        this.images = owned ? images : images.clone();
    }

    public static final class Coder extends ObjectSerializer<ImageSet> {

        @NonNull
        public final ValueWriter<? super Image> writer;

        @NonNull
        public final StreamParser<? extends Image> reader;

        public Coder(@NonNull ValueWriter<? super Image> writer, @NonNull StreamParser<? extends Image> reader) {
            super(ImageSet.class);
            this.writer = writer;
            this.reader = reader;
        }

        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public void writeData(ImageSet set, DataOutput target) throws IOException {
            // Each image present in the array is written with the writer given to this coder.
            target.writeSparseArray(set.images, writer);
        }

        @Override
        public ImageSet read(DataInput source, int version) throws IOException {
            SparseArray<Image> images = source.readSparseArray(reader);
            // The parsed array is kept as is, with owned true, and no copy is made.
            return new ImageSet(images, true);
        }
    }
}
