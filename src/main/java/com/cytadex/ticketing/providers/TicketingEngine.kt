package com.cytadex.ticketing.providers

import com.cytadex.network.model.ServerId

/** A ticketing provider's engine, known by the id of its provider. */
interface TicketingEngine {
    val providerId: ServerId
}
