/*
 * Holds four values that together describe one itinerary result; as a data class, two instances
 * are equal only when all four match.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeInfo
import app.tripplan.model.Itinerary2

internal data class ItineraryResultCacheKey(
    val itinerary: Itinerary2,
    val isFavorite: Boolean,
    val itineraryRealTimeInfo: ItineraryRealTimeInfo?,
    val measureSystem: MeasureSystem,
)
