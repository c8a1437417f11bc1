/*
 * Refers to a server image by its ServerId and makes a RemoteImage from that id and the given
 * parameters. CODER stores only the id's int value and rebuilds the ServerId from it when reading.
 */
package com.cytadex.image.model;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.RemoteImage;
import com.cytadex.network.model.ServerId;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import java.io.IOException;

/**
 * A reference to an image that the server holds under its id.
 */
public final class RemoteImageRef extends ImageRef {

    @NonNull
    public final ServerId id;

    public RemoteImageRef(@NonNull ServerId id) {
        this.id = id;
    }

    @NonNull
    @Override
    public Image toImage(String... params) {
        // The parameters go to RemoteImage unchanged.
        return new RemoteImage(id, params);
    }

    public static final ObjectSerializer<RemoteImageRef> CODER = new ObjectSerializer<RemoteImageRef>(RemoteImageRef.class) {
        @Override
        public boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public void writeData(RemoteImageRef ref, DataOutput target) throws IOException {
            // Only the int value is written, so read rebuilds an equal ServerId from that single
            // int.
            target.writeInt(ref.id.value);
        }

        @Override
        public RemoteImageRef read(DataInput source, int version) throws IOException {
            return new RemoteImageRef(new ServerId(source.readInt()));
        }
    };
}
