/*
 * Carries one Byjuno payment method decoded with kotlinx.serialization and hands it to callers as
 * a ByjunoPaymentMethod, with createdAt converted by InstantSerializer2.
 */
package com.zalririx.sdk.internal.domains.user.payment.methods

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.payment.ByjunoPaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodStatus
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * In polymorphic decoding, "byjuno" is the type tag that selects this class, so changing it stops
 * matching payloads from mapping here.
 */
@Serializable
@SerialName("byjuno")
internal data class ByjunoPaymentMethodRest(
    override val id: PaymentMethodIdRest,
    override val displayName: String,
    @Serializable(InstantSerializer2::class)
    override val createdAt: Instant,
    override val status: PaymentMethodStatus,
    override val paymentProviderType: PaymentProviderType,
) : ByjunoPaymentMethod
