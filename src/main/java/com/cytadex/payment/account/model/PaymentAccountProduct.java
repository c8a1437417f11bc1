/*
 * Holds one product of the payment account, such as a subscription, in public final fields that
 * the constructor sets once. Only identifier and type are marked @NonNull; title, subtitle,
 * priceInfo and disclaimer carry no such mark.
 */
package com.cytadex.payment.account.model;

import androidx.annotation.NonNull;

import com.cytadex.util.InfoBoxData;
import com.cytadex.util.PriceInfo;

/**
 * A product that the account holds, such as a subscription.
 */
public final class PaymentAccountProduct {

    @NonNull
    public final String identifier;

    @NonNull
    public final PaymentAccountProductType type;

    public final String title;

    public final String subtitle;

    public final PriceInfo priceInfo;

    public final InfoBoxData disclaimer;

    public PaymentAccountProduct(@NonNull String identifier, @NonNull PaymentAccountProductType type, String title,
            String subtitle, PriceInfo priceInfo, InfoBoxData disclaimer) {
        this.identifier = identifier;
        // PaymentAccountProductType currently has one value, SUBSCRIPTION, so every product has
        // that type.
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.priceInfo = priceInfo;
        this.disclaimer = disclaimer;
    }
}
