package com.cytadex.payment.gateway;

import androidx.annotation.NonNull;

import com.cytadex.payment.gateway.paymentmethod.PurchaseVerificationType;

import java.util.Map;

/**
 * What a purchase hands the payment gateway: the payment context it pays in, how the purchase is
 * verified, and an optional reference id and extra data for the payment request.
 */
public final class PaymentGatewayInfo {

    @NonNull
    public final String paymentContext;

    @NonNull
    public final PurchaseVerificationType verificationType;

    public final String referenceId;

    public final Map<String, String> data;

    public PaymentGatewayInfo(@NonNull String paymentContext, @NonNull PurchaseVerificationType verificationType,
                              String referenceId, Map<String, String> data) {
        this.paymentContext = paymentContext;
        this.verificationType = verificationType;
        this.referenceId = referenceId;
        this.data = data;
    }
}
