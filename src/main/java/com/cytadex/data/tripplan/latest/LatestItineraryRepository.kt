package com.cytadex.data.tripplan.latest

import com.cytadex.data.tripplan.model.ItineraryId

/** The itinerary the user opened last. */
interface LatestItineraryRepository {
    /** Records [itineraryId] as the latest; the write runs in the background. */
    fun save(itineraryId: ItineraryId)

    /** Null before the first save, or when the itinerary or its search is no longer stored. */
    suspend fun getLatestItinerary(): LatestItinerary?
}
