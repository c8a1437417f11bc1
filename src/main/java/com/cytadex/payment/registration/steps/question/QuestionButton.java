/*
 * A question button with a required id and label text. Parceling goes through the static
 * serializer to ParcelWriter and ParcelReader.
 */
package com.cytadex.payment.registration.steps.question;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import serialization.ParcelReader;
import serialization.ParcelWriter;
import serialization.DataOutput;

import util.Preconditions2;

public class QuestionButton implements Parcelable {

    @NonNull
    public final String buttonId;
    @NonNull
    public final String buttonText;

    public QuestionButton(@NonNull String buttonId, @NonNull String buttonText) {
        // Both strings are required because QuestionButtonSerializer writes them with writeString
        // rather than the nullable variant.
        Preconditions2.checkNotNull(buttonId, "id");
        this.buttonId = buttonId;
        Preconditions2.checkNotNull(buttonText, "text");
        this.buttonText = buttonText;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        ParcelWriter.writeToParcel(dest, this, serializer);
    }

    public static final Creator<QuestionButton> CREATOR = new Creator<QuestionButton>() {
        @Override
        public QuestionButton createFromParcel(Parcel src) {
            return ParcelReader.readFromParcel(src, serializer);
        }

        @Override
        public QuestionButton[] newArray(int size) {
            return new QuestionButton[size];
        }
    };

    /**
     * The 0 passed here is the one version that isVersionSupported accepts.
     */
    public static final QuestionButtonSerializer serializer = new QuestionButtonSerializer(0, QuestionButton.class);
}
