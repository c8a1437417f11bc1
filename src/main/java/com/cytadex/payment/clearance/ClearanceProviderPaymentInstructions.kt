package com.cytadex.payment.clearance

import com.cytadex.util.CurrencyAmount

/** What a clearance provider is asked to charge along with a tokenization: the payment context, its description, the provider's parameters and the amount. */
class ClearanceProviderPaymentInstructions(
    @JvmField val paymentContext: String,
    @JvmField val description: String,
    @JvmField val parameters: MutableMap<String, String>,
    @JvmField val amount: CurrencyAmount,
)
