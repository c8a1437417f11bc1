package com.cytadex.ticketing.trips

import com.cytadex.util.CurrencyAmount

/** A cost added to a ticketing trip's subtotal (a fee, or a discount when negative), with its description. */
class TicketingTripCost(
        val description: String,
        val amount: CurrencyAmount
)
