package com.cytadex.payment.clearance;

/**
 * The payment clearance providers that tokenize a card for the payment account.
 */
public enum ClearanceProviderType {
    SPREEDLY,
    STRIPE,
    ICEPAY,
    WUNDER,
    BUCKAROO,
    GENFARE,
    PAYLINE,
    AERA,
    CREDITGUARD
}
