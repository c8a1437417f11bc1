package com.cytadex.app.itineraries

import com.cytadex.data.tripplan.itinerary.utils.ItineraryDecoder
import javax.inject.Provider

/** Gives a new itinerary decoder for each trip plan search. */
typealias ItinerariesDecoderProvider = Provider<out ItineraryDecoder>
