package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.core.configuration.TripPlanAlgorithmType
import com.cytadex.data.tripplan.config.TransportConfig
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import ld0.b_2
import ld0.d_2

/**
 * Pairs the trip plan algorithm type with the offered transport configs and the chosen transport
 * types.
 */
data class TransportTypesSection(
    val algorithmType: TripPlanAlgorithmType,
    val availableTransportTypeInfos: b_2<TransportConfig>,
    val selectedTransportTypes: d_2<TripPlanTransportType>
)
