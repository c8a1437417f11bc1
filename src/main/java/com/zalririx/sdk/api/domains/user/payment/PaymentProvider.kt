package com.zalririx.sdk.api.domains.user.payment

/**
 * The payment provider that a community charges through, with the method types it takes.
 */
interface PaymentProvider {
    val merchantId: String?
    val currency: String
    val paymentMethodTypes: List<PaymentMethodType>
}

interface AdyenPaymentProvider : PaymentProvider {
    override val merchantId: String
    val countryCode: String
}

interface DatatransPaymentProvider : PaymentProvider {
    override val merchantId: String
    val checkInPaymentMethodTypes: List<PaymentMethodType>
}

interface MobilePayPaymentProvider : PaymentProvider {
    val countryCode: String
}

interface BillwerkPlusPaymentProvider : PaymentProvider {
    val countryCode: String
}
