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
            target.writeInt(set.refs.size());
            for (int i = 0; i < set.refs.size(); i++) {
                target.writeInt(set.refs.keyAt(i));
                ImageRef value = set.refs.valueAt(i);
                target.writeBoolean(value != null);
                if (value != null) {
                    writer.write(value, target);
                }
            }
        }

        @Override
        public ImageRefSet read(DataInput source, int version) throws IOException {
            int size = source.readInt();
            SparseArray<ImageRef> refs = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                int key = source.readInt();
                refs.append(key, source.readBoolean() ? reader.read(source) : null);
            }
            return new ImageRefSet(refs, true);
        }
    }
}
