/*
 * Serializable REST model of an Adyen payment provider whose decoded fields back the public
 * AdyenPaymentProvider interface.
 */
package com.zalririx.sdk.internal.domains.user.payment

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import com.zalririx.sdk.api.domains.user.payment.AdyenPaymentProvider
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodType
import com.zalririx.sdk.internal.PaymentMethodTypeListSerializer

/**
 * Under polymorphic serialization, "adyen" is the discriminator value written and matched for this
 * class.
 */
@Serializable
@SerialName("adyen")
@Keep
internal data class AdyenPaymentProviderRest(
    override val merchantId: String,
    override val currency: String,
    @Serializable(with = PaymentMethodTypeListSerializer::class)
    override val paymentMethodTypes: List<PaymentMethodType>,
    override val countryCode: String,
) : AdyenPaymentProvider
