package com.cytadex.payment.registration;

import androidx.annotation.NonNull;

import com.cytadex.payment.registration.steps.input.InputFieldsInstructions;

/**
 * An external account that the payment registration connects: the fields that its step asks for.
 */
public final class ExternalAccountInfo {

    @NonNull
    public final InputFieldsInstructions instructions;

    public ExternalAccountInfo(@NonNull InputFieldsInstructions instructions) {
        this.instructions = instructions;
    }
}
