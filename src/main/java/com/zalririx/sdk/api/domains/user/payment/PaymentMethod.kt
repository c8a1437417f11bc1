package com.zalririx.sdk.api.domains.user.payment

import com.zalririx.sdk.api.domains.Instant

/**
 * A payment method stored on the user's billing account.
 */
interface PaymentMethod {
    val id: PaymentMethodId
    val displayName: String
    val createdAt: Instant
    val status: PaymentMethodStatus
    val paymentProviderType: PaymentProviderType
}

/** A card-style method, with its expiry and masked number. */
interface ExpiringPaymentMethod : PaymentMethod {
    val expiry: PaymentMethodExpiry
    val maskedCreditCard: String
}

interface AmericanExpressPaymentMethod : ExpiringPaymentMethod

interface MasterCardPaymentMethod : ExpiringPaymentMethod

interface ByjunoPaymentMethod : PaymentMethod

interface EasyPayPaymentMethod : PaymentMethod

interface GooglePayPaymentMethod : PaymentMethod

interface KlarnaPaymentMethod : PaymentMethod

interface SepaLastschriftPaymentMethod : PaymentMethod

interface TwintPaymentMethod : PaymentMethod
