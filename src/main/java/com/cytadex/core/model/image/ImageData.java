package com.cytadex.core.model.image;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image whose encoded bytes come with it, as the server sends them: its id, the format its
 * decoder reads, the bytes and an optional anchor point.
 */
public final class ImageData extends Image {

    /** How the bytes are encoded: a bitmap the platform decodes, a nine-patch, or a vector MVF. */
    public enum Format {
        BUILT_IN, NINE_PATCH, MVF
    }

    @NonNull
    public final String id;

    @NonNull
    public final Format format;

    public final byte[] data;

    @Nullable
    public final Anchor anchor;

    public ImageData(@NonNull String id, @NonNull Format format, byte[] data, @Nullable Anchor anchor) {
        this.id = id;
        this.format = format;
        this.data = data;
        this.anchor = anchor;
    }

    @NonNull
    @Override
    public String getTypeName() {
        return "ImageData";
    }

    @NonNull
    @Override
    public Object getId() {
        return id;
    }

    @Nullable
    @Override
    public String[] getTags() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(format.ordinal());
        dest.writeByteArray(data);
        dest.writeParcelable(anchor, flags);
    }

    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel source) {
            return new ImageData(source.readString(), Format.values()[source.readInt()], source.createByteArray(),
                    source.readParcelable(Anchor.class.getClassLoader()));
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
