package com.cytadex.app.tod.order

/**
 * How an order is paid: the payment context and its description, and the discount context that
 * a booking sends back (null for none).
 */
data class TodPaymentInfo(
    @JvmField val paymentContext: String?,
    @JvmField val paymentDescription: String?,
    @JvmField val discountContextId: String?
)
