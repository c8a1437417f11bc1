/*
 * Describes the reconnect step with an image, title and subtitle, all nullable and unchecked.
 * equals compares all three through ObjectEquality.areEqual, and hashCode combines hashes of the
 * same three fields, so equal instances hash alike. The inline serializer writes each field with a
 * null marker in the order image, title, subtitle, and read rebuilds the object in that order.
 * Version 0 is the single supported version.
 */
package com.cytadex.payment.registration.steps.reconnect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.ParcelWriter;
import serialization.ParcelReader;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import com.cytadex.image.ImageCoders;
import com.cytadex.core.model.image.Image;

import hashing.HashUtils;

import util.ObjectEquality;

import java.io.IOException;

public class ReconnectInstructions implements Parcelable {

    public final Image image;
    public final String title;
    public final String subtitle;

    public ReconnectInstructions(Image image, String title, String subtitle) {
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReconnectInstructions)) {
            return false;
        }
        ReconnectInstructions that = (ReconnectInstructions) o;

        // Compares the three nullable fields pairwise; every one must match.
        return ObjectEquality.areEqual(this.image, that.image) && ObjectEquality.areEqual(this.title, that.title) &&
                ObjectEquality.areEqual(this.subtitle, that.subtitle);
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the equals/hashCode
        // contract.
        return HashUtils.hash(HashUtils.of(image), HashUtils.of(title), HashUtils.of(subtitle));
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, serializer);
    }

    public static final Creator<ReconnectInstructions> CREATOR = new Creator<ReconnectInstructions>() {
        @Override
        public ReconnectInstructions createFromParcel(Parcel src) {
            return ParcelReader.readFromParcel(src, serializer);
        }

        @Override
        public ReconnectInstructions[] newArray(int size) {
            return new ReconnectInstructions[size];
        }
    };

    public static final ObjectSerializer<ReconnectInstructions> serializer = new ObjectSerializer<ReconnectInstructions>(0, ReconnectInstructions.class) {
        @Override
        public final boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public final void writeData(@NonNull ReconnectInstructions value, DataOutput destination) throws IOException {
            // Every field here is nullable, so each is written with a null marker.
            destination.writeNullable(value.image, ImageCoders.getInstance().imageCoder);
            destination.writeNullableString(value.title);
            destination.writeNullableString(value.subtitle);
        }

        @NonNull
        @Override
        public final ReconnectInstructions read(DataInput source, int version) throws IOException {
            Image image = source.readNullable(ImageCoders.getInstance().imageCoder);
            String title = source.readNullableString();
            // capability receives the third string, which writeData wrote from subtitle, and it is
            // passed as the subtitle argument.
            String capability = source.readNullableString();
            return new ReconnectInstructions(image, title, capability);
        }
    };
}
