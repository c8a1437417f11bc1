package com.cytadex.payment.account.external.mot;

/**
 * How the user pays for rides through the national ticketing account.
 */
public enum MotPaymentMethodType {
    PANGO,
    BIT
}
