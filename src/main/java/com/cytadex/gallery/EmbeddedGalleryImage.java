/*
 * Identifies a gallery photo by its file path, with an optional location, and moves it across
 * Parcels through a versioned ObjectSerializer. The Parcelable creator and writeToParcel both
 * delegate to that serializer, so the field order in read and writeData defines the parcel format.
 */
package com.cytadex.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import util.Preconditions2;

import com.cytadex.commons.geo.LatLonE6;

import hashing.HashUtils;

import java.io.IOException;

import serialization.DataInput;
import serialization.ParcelWriter;
import serialization.DataOutput;
import serialization.ParcelReader;
import serialization.ObjectSerializer;

public class EmbeddedGalleryImage implements Parcelable {
    public static final Parcelable.Creator<EmbeddedGalleryImage> CREATOR = new Parcelable.Creator() {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            return (EmbeddedGalleryImage) ParcelReader.readFromParcel(parcel, EmbeddedGalleryImage.serializer);
        }

        @Override // android.os.Parcelable.Creator
        public final Object[] newArray(int size) {
            return new EmbeddedGalleryImage[size];
        }
    };
    public static final ObjectSerializer serializer = new ObjectSerializer(0, EmbeddedGalleryImage.class) {
        @Override // serialization.ObjectSerializer
        public final boolean isVersionSupported(int version) {
            // Only version 0 exists; the serializer reports any other version as unsupported.
            return version == 0;
        }

        @Override // serialization.ObjectSerializer
        @NonNull
        public final Object read(DataInput source, int version) throws IOException {
            // Reads must follow the order of writeData, the path first and then the nullable
            // location; swapping them would misread every saved image.
            String filePath = source.readString();
            LatLonE6 location = source.readNullable(LatLonE6.READER);
            return new EmbeddedGalleryImage(location, filePath);
        }

        @Override // serialization.ObjectSerializer
        public final void writeData(@NonNull Object obj, DataOutput target) throws IOException {
            EmbeddedGalleryImage embeddedGalleryImage = (EmbeddedGalleryImage) obj;
            target.writeString(embeddedGalleryImage.filePath);
            target.writeNullable(embeddedGalleryImage.location, LatLonE6.WRITER);
        }
    };

    @NonNull
    public final String filePath;
    /**
     * Null when the photo was taken without a location.
     */
    public final LatLonE6 location;

    public EmbeddedGalleryImage(LatLonE6 location, @NonNull String filePath) {
        // A null path fails here, so equals and hashCode can use filePath without null checks.
        Preconditions2.checkNotNull(filePath, "filePath");
        this.filePath = filePath;
        this.location = location;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && getClass() == other.getClass()) {
            // Equality ignores location: two images with the same path are equal even if only one
            // has coordinates.
            return this.filePath.equals(((EmbeddedGalleryImage) other).filePath);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes only the path, to stay consistent with equals.
        return HashUtils.hash(this.filePath);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.writeToParcel(parcel, this, serializer);
    }
}
