package com.cytadex.payment.account.model;

import androidx.annotation.NonNull;

/**
 * The account's status in one payment context (an agency or a service that it pays through).
 */
public final class PaymentAccountContext {

    @NonNull
    public final String paymentContext;

    @NonNull
    public final PaymentAccountContextStatus paymentContextStatus;

    public PaymentAccountContext(@NonNull String paymentContext, @NonNull PaymentAccountContextStatus paymentContextStatus) {
        this.paymentContext = paymentContext;
        this.paymentContextStatus = paymentContextStatus;
    }
}
