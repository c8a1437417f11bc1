package com.cytadex.app.actions.tom

import com.cytadex.network.model.ServerId

/** A line at a stop. */
data class ServerIdPair(val stopId: ServerId, val lineId: ServerId)
