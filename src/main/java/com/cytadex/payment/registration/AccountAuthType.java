package com.cytadex.payment.registration;

/**
 * How a payment account is signed in: by a verified phone number or by an external provider's account.
 */
public enum AccountAuthType {
    PHONE,
    EXTERNAL,
}
