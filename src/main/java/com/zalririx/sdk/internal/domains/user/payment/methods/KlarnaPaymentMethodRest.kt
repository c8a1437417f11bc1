/*
 * Models a Klarna pay-now payment method as returned over the wire, and implements the public
 * KlarnaPaymentMethod interface so decoded objects reach callers only as that API type.
 */
package com.zalririx.sdk.internal.domains.user.payment.methods

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.payment.KlarnaPaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodStatus
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Polymorphic decoding selects this class when the discriminator equals "klarnaPayNow"; the field
 * set matches the Google Pay model, with only the serial name and the implemented interface
 * telling the two apart.
 */
@Serializable
@SerialName("klarnaPayNow")
internal class KlarnaPaymentMethodRest(
    override val id: PaymentMethodIdRest,
    override val displayName: String,
    @Serializable(with = InstantSerializer2::class)
    override val createdAt: Instant,
    override val status: PaymentMethodStatus,
    override val paymentProviderType: PaymentProviderType
) : KlarnaPaymentMethod
