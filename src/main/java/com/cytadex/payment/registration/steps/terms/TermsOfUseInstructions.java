/*
 * Describes the terms-of-use step: an optional image, title and subtitle, required linked terms
 * text and an int termsVersion. equals and hashCode cover all five fields. The inline serializer
 * writes the nullable fields with markers, then the LinkedText prefixed by its own serializer
 * version and with no null marker, and then termsVersion as a plain int. read consumes the fields
 * in that same order.
 */
package com.cytadex.payment.registration.steps.terms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.ParcelWriter;
import serialization.ParcelReader;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import com.cytadex.commons.utils.LinkedText;
import com.cytadex.image.ImageCoders;
import com.cytadex.core.model.image.Image;

import hashing.HashUtils;

import util.Preconditions2;
import util.ObjectEquality;

import java.io.IOException;

public class TermsOfUseInstructions implements Parcelable {

    public final Image image;
    public final String title;
    public final String subtitle;
    @NonNull
    public final LinkedText termsOfUse;
    /**
     * Plain data that is stored, compared and serialized. It is separate from the serializer
     * format version 0 given on the serializer.
     */
    public final int termsVersion;

    public TermsOfUseInstructions(Image image, String title, String subtitle, @NonNull LinkedText termsOfUse, int termsVersion) {
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        // Required because writeData writes the terms without a null marker.
        Preconditions2.checkNotNull(termsOfUse, "termsOfUse");
        this.termsOfUse = termsOfUse;
        this.termsVersion = termsVersion;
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
        if (!(o instanceof TermsOfUseInstructions)) {
            return false;
        }
        TermsOfUseInstructions that = (TermsOfUseInstructions) o;

        // termsOfUse is compared with a direct equals call, which the constructor's null check
        // allows. termsVersion is compared by value, so the same text under versions 1 and 2
        // counts as different.
        return ObjectEquality.areEqual(this.image, that.image) && ObjectEquality.areEqual(this.title, that.title) &&
                ObjectEquality.areEqual(this.subtitle, that.subtitle) &&
                this.termsOfUse.equals(that.termsOfUse) && this.termsVersion == that.termsVersion;
    }

    @Override
    public final int hashCode() {
        // termsVersion is passed in as its raw int value alongside the hashed fields.
        return HashUtils.hash(HashUtils.of(image), HashUtils.of(title), HashUtils.of(subtitle),
                HashUtils.of(termsOfUse), termsVersion);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, serializer);
    }

    public static final Creator<TermsOfUseInstructions> CREATOR = new Creator<TermsOfUseInstructions>() {
        @Override
        public TermsOfUseInstructions createFromParcel(Parcel src) {
            return ParcelReader.readFromParcel(src, serializer);
        }

        @Override
        public TermsOfUseInstructions[] newArray(int size) {
            return new TermsOfUseInstructions[size];
        }
    };

    public static final ObjectSerializer<TermsOfUseInstructions> serializer = new ObjectSerializer<TermsOfUseInstructions>(0, TermsOfUseInstructions.class) {
        @Override
        public final boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public final void writeData(@NonNull TermsOfUseInstructions value, DataOutput destination) throws IOException {
            destination.writeNullable(value.image, ImageCoders.getInstance().imageCoder);
            destination.writeNullableString(value.title);
            destination.writeNullableString(value.subtitle);
            // Required value: its serializer version followed by the object, without a null marker
            ObjectSerializer linkedTextSerializer = LinkedText.serializer;
            destination.writeInt(linkedTextSerializer.version);
            linkedTextSerializer.writeObject(value.termsOfUse, destination);
            // Written last. read takes it last with readInt, after the LinkedText.
            destination.writeInt(value.termsVersion);
        }

        @NonNull
        @Override
        public final TermsOfUseInstructions read(DataInput source, int version) throws IOException {
            Image image = source.readNullable(ImageCoders.getInstance().imageCoder);
            String title = source.readNullableString();
            String subtitle = source.readNullableString();
            // Counterpart of the version-plus-object write above. It reads the required terms
            // without a null marker.
            LinkedText termsOfUse = LinkedText.serializer.read(source);
            int termsVersion = source.readInt();
            return new TermsOfUseInstructions(image, title, subtitle, termsOfUse, termsVersion);
        }
    };
}
