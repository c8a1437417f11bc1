package com.cytadex.data.tripplan.itinerary

import androidx.collection.MutableScatterMap
import app.tripplan.model.Itinerary2
import com.cytadex.data.tripplan.model.ItineraryId

/** The itineraries built in this process, by id; one instance is shared by the trip plan parts that read it. */
class ItineraryCache {
    val itineraries = MutableScatterMap<ItineraryId, Itinerary2>()
}
