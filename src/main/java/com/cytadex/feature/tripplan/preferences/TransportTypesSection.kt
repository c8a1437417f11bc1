/*
 * Holds the data for a transport-type section: the planning algorithm type, the transport
 * configurations on offer and the types currently selected, all held in immutable collections.
 */
package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.core.configuration.TripPlanAlgorithmType
import com.cytadex.data.tripplan.config.TransportConfig
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet

data class TransportTypesSection(
    val algorithmType: TripPlanAlgorithmType,
    val availableTransportTypeInfos: ImmutableList<TransportConfig>,
    val selectedTransportTypes: ImmutableSet<TripPlanTransportType>
)
