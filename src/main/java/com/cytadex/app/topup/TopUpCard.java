package com.cytadex.app.topup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.core.model.image.Image;

import topup.BalanceInfo;

/**
 * One of the user's transit cards to top up: shown as a plain entry (REGULAR) or with its balance
 * (BALANCE), with the card's image, its type's description as the title, its publisher and the page
 * that tops it up.
 */
public final class TopUpCard {

    public enum Type {
        REGULAR,
        BALANCE
    }

    @NonNull
    public final Type type;

    public final Image image;

    public final String title;

    public final String publisher;

    public final String url;

    @Nullable
    public final BalanceInfo balance;

    public TopUpCard(@NonNull Type type, Image image, String title, String publisher, String url, @Nullable BalanceInfo balance) {
        this.type = type;
        this.image = image;
        this.title = title;
        this.publisher = publisher;
        this.url = url;
        this.balance = balance;
    }
}
