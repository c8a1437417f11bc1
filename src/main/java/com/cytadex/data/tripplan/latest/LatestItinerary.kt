package com.cytadex.data.tripplan.latest

import app.tripplan.model.Itinerary2
import com.cytadex.data.tripplan.model.TripPlanRequestParams

/** The itinerary the user opened last, the search that found it, and when it was opened. */
data class LatestItinerary(val itinerary: Itinerary2, val tripPlanParams: TripPlanRequestParams, val timestamp: Long)
