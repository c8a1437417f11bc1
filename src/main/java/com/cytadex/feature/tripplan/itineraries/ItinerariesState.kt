/*
 * Data behind the itineraries screen: the data input, stored itineraries keyed by section id,
 * optional real-time information and the ad source.
 */
package com.cytadex.feature.tripplan.itineraries

import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import com.cytadex.feature.tripplan.model.TripPlanDataInput

data class ItinerariesState (
    val dataInput: TripPlanDataInput,
    val resultsBySectionId: Map<String, List<FullTripPlanHolder>>,
    val itinerariesRealTimeInfo: RealtimeTripPlan?,
    val adSource: Any?
)
