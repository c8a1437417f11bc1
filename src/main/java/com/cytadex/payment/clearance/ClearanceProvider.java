package com.cytadex.payment.clearance;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Set;

/** A payment clearance provider: the card form it shows for a request, and what it can do with a payment account's cards. */
public interface ClearanceProvider {

    /** What a provider can do with the payment methods of an account. */
    enum Capabilities {
        REGISTER_SINGLE_PAYMENT_METHOD,
        REGISTER_MULTI_PAYMENT_METHOD,
        CHANGE_SINGLE_PAYMENT_METHOD,
        DELETE_PAYMENT_METHOD
    }

    /** The form that tokenizes a card for the request. */
    @NonNull
    Fragment createCreditCardFragment(@NonNull CreditCardRequest request);

    @NonNull
    Set<Capabilities> getCapabilities();
}
