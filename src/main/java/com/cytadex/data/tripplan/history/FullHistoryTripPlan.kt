package com.cytadex.data.tripplan.history

import app.tripplan.model.Itinerary2

/** A past search with the itineraries it found. */
data class FullHistoryTripPlan(val tripPlan: HistoryTripPlan, val itineraries: List<Itinerary2>)
