package com.cytadex.payment.account.model;

/**
 * Where a payment account stands in one payment context.
 */
public enum PaymentAccountContextStatus {
    CONNECTED,
    DISCONNECTED,
    INCOMPLETE,
    BLACKLIST
}
