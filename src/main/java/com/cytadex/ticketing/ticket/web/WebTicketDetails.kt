package com.cytadex.ticketing.ticket.web

/** A ticket's details page; a page that may purchase hands its bridge the payment context and analytic key (empty when the server gives none). */
data class WebTicketDetails(
    val url: String,
    val headers: Map<String, String>,
    val isPurchaseEnabled: Boolean,
    val paymentContext: String,
    val analyticKey: String,
)
