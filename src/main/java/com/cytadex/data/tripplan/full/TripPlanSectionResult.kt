package com.cytadex.data.tripplan.full

/** One entry of a trip plan's results (an itinerary or a banner), shown in the section it names. */
interface TripPlanSectionResult {
    val sectionId: String
}
