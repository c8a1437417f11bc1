/*
 * Describes a question step: a required question id, an optional image, title and subtitle, and up
 * to two optional buttons. Identity rests on questionId alone. equals and hashCode ignore every
 * other field, so two instances with the same id but different text are treated as one in sets and
 * map keys. The inline serializer writes the id as a plain string and every other field with a
 * null marker. Buttons go through QuestionButton.serializer, and the image goes through the image
 * coder of the ImageCoders singleton.
 */
package com.cytadex.payment.registration.steps.question;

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

import util.Preconditions2;

import java.io.IOException;

public class QuestionInstructions implements Parcelable {

    @NonNull
    public final String questionId;
    public final Image image;
    public final String title;
    public final String subtitle;
    public final QuestionButton firstButton;
    public final QuestionButton secondButton;

    public QuestionInstructions(@NonNull String questionId, Image image,
                                String title, String subtitle,
                                QuestionButton firstButton, QuestionButton secondButton) {
        Preconditions2.checkNotNull(questionId, "questionId");
        this.questionId = questionId;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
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
        // Because of instanceof, a subclass instance with the same questionId also counts as
        // equal. equals is final, so subclasses cannot change that.
        if (!(o instanceof QuestionInstructions)) {
            return false;
        }
        QuestionInstructions that = (QuestionInstructions) o;

        // For example, "q1" with title "A" equals "q1" with title "B". This matches hashCode,
        // which hashes questionId alone.
        return this.questionId.equals(that.questionId);
    }

    @Override
    public final int hashCode() {
        return HashUtils.of(questionId);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, serializer);
    }

    public static final Creator<QuestionInstructions> CREATOR = new Creator<QuestionInstructions>() {
        @Override
        public QuestionInstructions createFromParcel(Parcel src) {
            return ParcelReader.readFromParcel(src, serializer);
        }

        @Override
        public QuestionInstructions[] newArray(int size) {
            return new QuestionInstructions[size];
        }
    };

    public static final ObjectSerializer<QuestionInstructions> serializer = new ObjectSerializer<QuestionInstructions>(0, QuestionInstructions.class) {
        @Override
        public final boolean isVersionSupported(int version) {
            return version == 0;
        }

        @Override
        public final void writeData(@NonNull QuestionInstructions value, DataOutput destination) throws IOException {
            destination.writeString(value.questionId);
            // The image coder is fetched from ImageCoders on each write, and read uses the same
            // source for the same field.
            destination.writeNullable(value.image, ImageCoders.getInstance().imageCoder);
            destination.writeNullableString(value.title);
            destination.writeNullableString(value.subtitle);
            // Each button carries its own null marker, so either button can be missing
            // independently.
            destination.writeNullable(value.firstButton, QuestionButton.serializer);
            destination.writeNullable(value.secondButton, QuestionButton.serializer);
        }

        @NonNull
        @Override
        public final QuestionInstructions read(DataInput source, int version) throws IOException {
            // Fields are read in exactly the order writeData wrote them.
            String questionId = source.readString();
            Image image = source.readNullable(ImageCoders.getInstance().imageCoder);
            String title = source.readNullableString();
            String subtitle = source.readNullableString();
            QuestionButton firstButton = source.readNullable(QuestionButton.serializer);
            QuestionButton secondButton = source.readNullable(QuestionButton.serializer);
            return new QuestionInstructions(questionId, image, title, subtitle, firstButton, secondButton);
        }
    };
}
