package com.cytadex.data.arrivals.model

import com.cytadex.core.model.metro.MetroEntityId

/**
 * The trip an arrival belongs to and the stop's place in its pattern; [shapeId] and [frequency]
 * are null when the trip has none.
 */
data class ArrivalTripInfo(
    val tripId: String,
    val patternId: MetroEntityId,
    val stopIndex: Int,
    val patternStopsSize: Int,
    val lineId: MetroEntityId,
    val stopId: MetroEntityId,
    val shapeId: MetroEntityId?,
    val frequency: MetroEntityId?,
)
