package com.cytadex.payment.account.paymentmethod

/** Whether a payment method can still be charged. */
enum class PaymentMethodStatus {
    ACTIVE,
    EXPIRED,
}
