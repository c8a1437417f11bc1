package com.cytadex.app.taxi.providers;

/** When a taxi provider's entry shows: always, while its app is not installed, or once the payment account is connected to it. */
public enum TaxiVisibility {
    ALWAYS,
    NOT_INSTALLED,
    PAYMENT_ACCOUNT_CONNECTED
}
