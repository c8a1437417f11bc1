package com.cytadex.payment.registration;

/**
 * What the payment registration's steps read and gather while the wizard runs.
 */
public final class PaymentRegistrationInfo {

    /** The external account that the registration connects, while its step is missing; else null. */
    public ExternalAccountInfo externalAccountInfo;
}
