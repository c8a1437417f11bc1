package com.cytadex.data.tripplan.itinerary.utils

import app.tripplan.model.Itinerary2
import com.cytadex.data.tripplan.itinerary.ItineraryCache
import com.cytadex.data.tripplan.model.ItineraryId

/** Reads and fills the shared [ItineraryCache]. */
class ItineraryCacheUtils(private val itineraryCache: ItineraryCache) {

    fun getItinerary(itineraryId: ItineraryId): Itinerary2? =
        synchronized(itineraryCache) { itineraryCache.itineraries[itineraryId] }

    /** A later itinerary with the same id replaces the one held. */
    fun putItinerary(itinerary: Itinerary2) {
        synchronized(itineraryCache) { itineraryCache.itineraries[itinerary.itineraryId] = itinerary }
    }
}
