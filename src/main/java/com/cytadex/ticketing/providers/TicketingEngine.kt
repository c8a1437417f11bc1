package com.cytadex.ticketing.providers

import android.content.Context

import com.cytadex.network.model.ServerId

/** A ticketing provider's engine, known by the id of its provider. */
interface TicketingEngine {
    val providerId: ServerId

    /** Whether the engine can sell and validate tickets on this device. */
    fun isSupported(context: Context): Boolean
}
