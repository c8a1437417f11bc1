/*
 * Answers a text request with one entered value; visitors reach it through visitText.
 */
package com.cytadex.payment.registration.steps.profile.certificate;

import androidx.annotation.NonNull;

import com.cytadex.inputfields.InputFieldValue;

/** A text certificate's answer: the value entered, under its field's id. */
public final class ProfileCertificateTextData extends ProfileCertificateData {

    @NonNull
    public final InputFieldValue value;

    public ProfileCertificateTextData(@NonNull InputFieldValue value) {
        // The request id is the value's own id; a null id fails the base class's check.
        super(value.id);
        this.value = value;
    }

    @Override
    public <R> R accept(@NonNull ProfileCertificateDataVisitor<R> visitor) {
        return visitor.visitText(this);
    }
}
