/*
 * Declares asynchronous payment operations that return nothing and report their outcome through a
 * callback. Some act on payment profiles, and others on the payment methods under one
 * PaymentProfileId. Three of them take HttpCallbackNullable rather than HttpCallback: the
 * default-profile fetch and the method fetch and update.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft;
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId;
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering;
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId;
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback;
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable;

import java.util.Set;

public interface PaymentApi {
    /**
     * paymentProfileIds is a raw Set, so the compiler does not check its element type.
     */
    void fetchPaymentProfilesByIds(String storeID, Set paymentProfileIds, HttpCallback callback);

    void fetchPaymentProfiles(HttpCallback callback);

    void fetchDefaultPaymentProfile(HttpCallbackNullable callback);

    void deletePaymentProfile(HttpCallback callback);

    void fetchPaymentMethods(PaymentProfileId paymentProfileId, HttpCallbackNullable callback);

    void updatePaymentMethod(PaymentProfileId paymentProfileId, PaymentMethodId paymentMethodId, HttpCallbackNullable callback);

    void addPaymentMethod(PaymentProfileId paymentProfileId, PaymentMethodDraft paymentMethodDraft, HttpCallback callback);

    void reorderPaymentMethods(PaymentProfileId paymentProfileId, PaymentMethodsOrdering ordering, HttpCallback callback);

    void cancelPayment(HttpCallback callback);
}
