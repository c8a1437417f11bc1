/*
 * Holds a MasterCard payment method in its REST form, decoded with kotlinx.serialization and
 * exposed through the MasterCardPaymentMethod interface, whose members all fields override, so
 * callers never touch the wire shape; createdAt is decoded by InstantSerializer2.
 */
package com.zalririx.sdk.internal.domains.user.payment.methods

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.payment.MasterCardPaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodStatus
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodExpiryRest
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When payment methods are decoded polymorphically, the serial name "masterCard" is the
 * discriminator value that selects this class.
 */
@Serializable
@SerialName("masterCard")
internal data class MasterCardPaymentMethodRest(
    override val id: PaymentMethodIdRest,
    override val displayName: String,
    @Serializable(with = InstantSerializer2::class) override val createdAt: Instant,
    override val status: PaymentMethodStatus,
    override val expiry: PaymentMethodExpiryRest,
    override val maskedCreditCard: String,
    override val paymentProviderType: PaymentProviderType,
) : MasterCardPaymentMethod
