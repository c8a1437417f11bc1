package com.cytadex.data.tripplan.itinerary.utils

import app.tripplan.model.Itinerary2
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary

/** Turns one trip plan search's server itineraries into itineraries, and keeps those it made. */
interface ItineraryDecoder {
    /** The id of the search, which each decoded itinerary's id carries as its request id. */
    val tripPlanId: String

    /** A partial itinerary replaces an earlier one with its guid. */
    suspend fun decode(itinerary: MVTripPlanItinerary, isPartial: Boolean): Itinerary2

    fun getDecodedItineraries(): DecodedItineraries

    /** Writes the search's kept itineraries (their legs and the server's bytes) to its stores. */
    suspend fun persistDecodedItineraries()

    /** The itineraries decoded so far, in the order they came. */
    data class DecodedItineraries(val id: String, val itineraries: List<Itinerary2>)
}
