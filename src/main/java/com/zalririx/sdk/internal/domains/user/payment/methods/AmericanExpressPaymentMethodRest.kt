/*
 * Serializable data holder for an American Express payment method that fulfils the public
 * AmericanExpressPaymentMethod interface by overriding its properties with constructor values.
 * createdAt is encoded and decoded through InstantSerializer2, not a default serializer.
 */
package com.zalririx.sdk.internal.domains.user.payment.methods

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.payment.AmericanExpressPaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodStatus
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodExpiryRest
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses "amex" as the discriminator value for this class when it is handled
 * polymorphically, so changing it changes which payloads decode to this type.
 */
@Serializable
@SerialName("amex")
internal data class AmericanExpressPaymentMethodRest(

    override val id: PaymentMethodIdRest,

    override val displayName: String,

    @Serializable(with = InstantSerializer2::class)
    override val createdAt: Instant,

    override val status: PaymentMethodStatus,

    override val expiry: PaymentMethodExpiryRest,

    override val maskedCreditCard: String,

    override val paymentProviderType: PaymentProviderType,

) : AmericanExpressPaymentMethod
