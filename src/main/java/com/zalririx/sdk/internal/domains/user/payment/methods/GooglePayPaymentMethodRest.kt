/*
 * Models a Klarna-free Google Pay payment method as returned over the wire, and implements the
 * public GooglePayPaymentMethod interface so decoded objects can be handed to callers through that
 * API type.
 */
package com.zalririx.sdk.internal.domains.user.payment.methods

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.payment.GooglePayPaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodStatus
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * In polymorphic decoding the discriminator value "googlePay" picks this class, so renaming it
 * breaks matching with incoming payloads; createdAt goes through InstantSerializer2 instead of a
 * default serializer.
 */
@Serializable
@SerialName("googlePay")
internal class GooglePayPaymentMethodRest(
    override val id: PaymentMethodIdRest,
    override val displayName: String,
    @Serializable(with = InstantSerializer2::class)
    override val createdAt: Instant,
    override val status: PaymentMethodStatus,
    override val paymentProviderType: PaymentProviderType
) : GooglePayPaymentMethod
