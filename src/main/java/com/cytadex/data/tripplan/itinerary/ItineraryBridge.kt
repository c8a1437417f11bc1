package com.cytadex.data.tripplan.itinerary

import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary

/**
 * Turns a server itinerary into the app's older itinerary model, which the trip plan data keeps
 * beside its own legs (Itinerary2.oldItinerary).
 */
interface ItineraryBridge {
    suspend fun decodeItinerary(itinerary: MVTripPlanItinerary): Any
}
