package com.cytadex.data.tripplan.full

import app.tripplan.model.Itinerary2

/** An itinerary among a trip plan's results, shown in the section that its metadata names. */
data class FullTripPlanHolder(val itinerary: Itinerary2) : TripPlanSectionResult {
    override val sectionId: String get() = itinerary.metadata.sectionId
}
