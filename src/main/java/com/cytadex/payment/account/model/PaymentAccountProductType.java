package com.cytadex.payment.account.model;

/**
 * The kinds of product that an account holds.
 */
public enum PaymentAccountProductType {
    SUBSCRIPTION
}
