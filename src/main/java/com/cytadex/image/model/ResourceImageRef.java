package com.cytadex.image.model;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ResourceImage;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import utils.IntegerValue;

/**
 * A reference to an image of the app's own resources, by resource id.
 */
public final class ResourceImageRef extends ImageRef {

    public final int resId;

    public ResourceImageRef(int resId) {
        this.resId = resId;
    }

    @NonNull
    @Override
    public Image toImage(String... params) {
        return new ResourceImage(resId, params);
    }

    /**
     * Stores the resource by its name in the image name table, since resource ids change from
     * build to build.
     */
    public static final class Coder extends ObjectSerializer<ResourceImageRef> {

        @NonNull
        public final IntegerValue<String> names;

        public Coder(@NonNull IntegerValue<String> names) {
            super(ResourceImageRef.class);
            this.names = names;
        }

        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public void writeData(ResourceImageRef ref, DataOutput target) throws java.io.IOException {
            target.writeString(names.getName(ref.resId));
        }

        @Override
        public ResourceImageRef read(DataInput source, int version) throws java.io.IOException {
            return new ResourceImageRef(names.getId(source.readString()));
        }
    }
}
