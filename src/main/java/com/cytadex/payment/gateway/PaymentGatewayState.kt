package com.cytadex.payment.gateway

import com.cytadex.util.CurrencyAmount

/**
 * What the purchase screen hands its payment gateway: the gateways and registration steps of the
 * payment, the amount to pay, whether a credit card may be added and whether payment is required at all.
 */
class PaymentGatewayState(
    @JvmField val instructions: PaymentGatewayInstructions,
    @JvmField val amount: CurrencyAmount?,
    @JvmField val canAddCreditCard: Boolean,
    val isPaymentRequired: Boolean,
)
