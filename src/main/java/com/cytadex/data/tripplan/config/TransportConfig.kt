package com.cytadex.data.tripplan.config

import com.cytadex.core.model.image.Image
import com.cytadex.data.tripplan.preferences.TripPlanTransportType

/** A transport type that a metro's trip planner offers, with the title and icon it gives it, if any. */
data class TransportConfig(
    val transportType: TripPlanTransportType,
    val title: String?,
    val image: Image?,
)
