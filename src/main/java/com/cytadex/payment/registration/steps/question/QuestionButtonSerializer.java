/*
 * Writes a QuestionButton as two required strings, id first and then text, and rebuilds it by
 * reading them back in that order. Version 0 is the single supported version.
 */
package com.cytadex.payment.registration.steps.question;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import java.io.IOException;

public final class QuestionButtonSerializer extends ObjectSerializer<QuestionButton> {
    public QuestionButtonSerializer(int version, Class type) {
        super(version, type);
    }

    @Override
    public final boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    public final @NonNull QuestionButton read(DataInput source, int version) throws IOException {
        // The read order must match writeData: id first, then text.
        String buttonId = source.readString();
        String buttonText = source.readString();
        return new QuestionButton(buttonId, buttonText);
    }

    @Override
    public final void writeData(@NonNull QuestionButton value, DataOutput destination) throws IOException {
        destination.writeString(value.buttonId);
        destination.writeString(value.buttonText);
    }
}
