/*
 * Wraps another image reference together with its leading parameters. When an image is made, the
 * stored parameters come first and the caller's follow, and the combined list goes to the inner
 * reference. Its Coder writes a presence flag, then the inner reference through delegateCoder,
 * then the parameters.
 */
package com.cytadex.image.model;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import serialization.RouteTypeMapper;

import java.io.IOException;

/**
 * An image reference with the first of its parameters; the rest are given when the image is made.
 */
public final class ImageRefWithPartialParams extends ImageRef {

    public final ImageRef imageRef;

    @NonNull
    public final String[] params;

    public ImageRefWithPartialParams(ImageRef imageRef, @NonNull String[] params) {
        this.imageRef = imageRef;
        this.params = params;
    }

    @NonNull
    @Override
    public Image toImage(String... moreParams) {
        // The stored params come first and the given ones after: ["a"] with ["b", "c"] gives ["a",
        // "b", "c"].
        String[] all = java.util.Arrays.copyOf(params, params.length + moreParams.length);
        System.arraycopy(moreParams, 0, all, params.length, moreParams.length);
        return imageRef.toImage(all);
    }

    /**
     * Writes the inner reference with the delegate coder, which is set once the coder of all
     * references is built.
     */
    public static final class Coder extends ObjectSerializer<ImageRefWithPartialParams> {

        /**
         * Must be set before any write or read of an inner reference, since both go through it.
         */
        @SuppressWarnings("rawtypes")
        public RouteTypeMapper delegateCoder;

        public Coder(int version, Class<?> type) {
            super(version, type);
        }

        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void writeData(ImageRefWithPartialParams ref, DataOutput target) throws IOException {
            // The presence flag lets a null inner reference be written and read back as null,
            // without calling delegateCoder.
            target.writeBoolean(ref.imageRef != null);
            if (ref.imageRef != null) {
                delegateCoder.write(ref.imageRef, target);
            }
            target.writeStringArray(ref.params);
        }

        @Override
        public ImageRefWithPartialParams read(DataInput source, int version) throws IOException {
            ImageRef imageRef = source.readBoolean() ? (ImageRef) delegateCoder.read(source) : null;
            String[] params = source.readStringArray();
            // A null parameter array is read back as an empty one, keeping params non-null.
            return new ImageRefWithPartialParams(imageRef, params == null ? new String[0] : params);
        }
    }
}
