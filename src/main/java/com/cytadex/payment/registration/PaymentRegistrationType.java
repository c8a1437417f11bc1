package com.cytadex.payment.registration;

/**
 * Why the registration flow runs: to join the payment account on its own, or on the way to a
 * purchase.
 */
public enum PaymentRegistrationType {
    REGISTRATION,
    PURCHASE
}
