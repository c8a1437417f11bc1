/*
 * Mutable working state for one trip plan request, filled as results arrive and read by
 * buildFullTripPlan.
 */
package com.cytadex.data.tripplan.full

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import com.cytadex.data.tripplan.itinerary.utils.ItineraryDecoder
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary
import java.util.LinkedList

class TripPlanState(
    val decoder: ItineraryDecoder,
    val params: TripPlanRequestParams,
) {
    /**
     * Insertion order is kept, and buildFullTripPlan groups these items by section in this order.
     */
    val pendingItineraries: LinkedList<Any?> = LinkedList()
    val itinerariesById: MutableScatterMap<String, MVTripPlanItinerary> = mutableScatterMapOf()

    /**
     * While this is null, buildFullTripPlan returns null.
     */
    var tripPlanConfig: TripPlanConfig? = null
    var isRequestFinished: Boolean = false
}
