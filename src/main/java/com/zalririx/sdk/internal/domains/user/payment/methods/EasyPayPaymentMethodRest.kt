/*
 * Mirrors the Byjuno class field for field, but yields an EasyPayPaymentMethod, so the two differ
 * only in interface and serial name.
 */
package com.zalririx.sdk.internal.domains.user.payment.methods

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.payment.EasyPayPaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodStatus
import com.zalririx.sdk.api.domains.user.payment.PaymentProviderType
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * The exact, case-sensitive tag "easyPay" picks this class in polymorphic decoding and is written
 * back on encoding, so it must stay distinct from sibling tags.
 */
@Serializable
@SerialName("easyPay")
internal data class EasyPayPaymentMethodRest(
    override val id: PaymentMethodIdRest,
    override val displayName: String,
    @Serializable(InstantSerializer2::class)
    override val createdAt: Instant,
    override val status: PaymentMethodStatus,
    override val paymentProviderType: PaymentProviderType,
) : EasyPayPaymentMethod
