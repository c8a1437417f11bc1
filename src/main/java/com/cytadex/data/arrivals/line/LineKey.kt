package com.cytadex.data.arrivals.line

import com.cytadex.core.model.metro.MetroEntityId

/** A line at one of its stops. */
data class LineKey(val lineId: MetroEntityId, val stopId: MetroEntityId)
