/*
 * Holds a cart context id together with its amount and payment options, all fixed at construction.
 */
package app.cart;

import androidx.annotation.NonNull;

import com.cytadex.util.CurrencyAmount;

import util.Preconditions2;

import app.purchase.PaymentOptions2;

public final class CartContext {

    @NonNull
    public final CurrencyAmount amount;

    @NonNull
    public final String cartContextId;

    @NonNull
    public final PaymentOptions2 detail;

    public CartContext(@NonNull String str, @NonNull CurrencyAmount currencyAmount, PaymentOptions2 paymentOptions2) {
        // Only the id is null-checked; amount and detail are stored as given.
        Preconditions2.checkNotNull(str, "cartContextId");
        this.cartContextId = str;
        this.amount = currencyAmount;
        this.detail = paymentOptions2;
    }
}
