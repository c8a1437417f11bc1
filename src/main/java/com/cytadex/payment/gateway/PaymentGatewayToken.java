package com.cytadex.payment.gateway;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cytadex.payment.gateway.cash.CashGatewayToken;
import com.cytadex.payment.gateway.clearanceprovider.ClearanceProviderGatewayToken;
import com.cytadex.payment.gateway.googlepay.GooglePayGatewayToken;
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGatewayToken;

/**
 * A token produced by a payment gateway.
 */
@SuppressWarnings("unchecked")
public interface PaymentGatewayToken extends Parcelable {

    /**
     * Handle this gateway token using the given handler
     *
     * @param handler The handler to handle this token
     * @param arg An extra argument (if relevant)
     * @return The result of the handler
     */
    public <V, R> R accept(@NonNull TokenVisitor<V, R> handler, V arg);


    /**
     * A handler for the different payment tokens
     */
    public static interface TokenVisitor<V, R> {
        /**
         * V is the extra argument given to accept and R is what accept returns. Adding a token
         * type needs a new method here, which every visitor must then provide.
         */
        public R visitCashToken(@NonNull CashGatewayToken cash, V arg);

        public R visitClearanceProviderToken(@NonNull ClearanceProviderGatewayToken clearanceProviderToken, V arg);

        public R visitGooglePayToken(@NonNull GooglePayGatewayToken googlePayToken, V arg);

        public R visitPaymentMethodToken(@NonNull PaymentMethodGatewayToken paymentMethodToken, V arg);
    }
}
