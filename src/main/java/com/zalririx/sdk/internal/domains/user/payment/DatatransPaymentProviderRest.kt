/*
 * Serializable REST model behind the public DatatransPaymentProvider interface, holding merchant,
 * currency and two lists of accepted payment method types.
 */
package com.zalririx.sdk.internal.domains.user.payment

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.user.payment.DatatransPaymentProvider
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.internal.PaymentMethodTypeListSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name datatrans tags this class in polymorphic decoding, and merchantId is required
 * here. The JSON key checkinPaymentMethodTypes, with a lowercase i, maps onto
 * checkInPaymentMethodTypes. Both lists go through PaymentMethodTypeListSerializer.
 */
@SerialName("datatrans")
@Serializable
@Keep
data class DatatransPaymentProviderRest(
    override val merchantId: String,
    override val currency: String,
    @Serializable(with = PaymentMethodTypeListSerializer::class)
    override val paymentMethodTypes: List<PaymentMethodType>,

    @SerialName("checkinPaymentMethodTypes")
    @Serializable(with = PaymentMethodTypeListSerializer::class)
    override val checkInPaymentMethodTypes: List<PaymentMethodType>,
) : DatatransPaymentProvider
