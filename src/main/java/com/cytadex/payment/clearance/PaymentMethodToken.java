package com.cytadex.payment.clearance;

import androidx.annotation.NonNull;

import app.request.RequestContextBase;

/**
 * A payment method's token from a clearance provider, sent to the server when the method is added.
 */
public class PaymentMethodToken {

    @NonNull
    public final String tokenValue;

    public PaymentMethodToken(@NonNull String tokenValue) {
        this.tokenValue = tokenValue;
    }

    /** The payload sent beside the token for the given request; a plain token carries none. */
    public String createPayload(@NonNull RequestContextBase<?, ?> request) {
        return null;
    }
}
