/*
 * Turns the accumulated TripPlanState into a FullTripPlan by grouping its pending results under
 * their section ids, and returns null until a config has been set.
 */
package com.cytadex.data.tripplan.full

import androidx.collection.ArrayMap

fun TripPlanState.buildFullTripPlan(): FullTripPlan? {
    val tripPlanConfig = this.tripPlanConfig ?: return null
    val tripPlanId = decoder.tripPlanId
    // The section count is only a capacity hint; sections without results get no entry, and each
    // list keeps the order of pendingItineraries.
    val itinerariesBySectionId = ArrayMap<String, MutableList<Any?>>(tripPlanConfig.sections.size).apply {
        for (item in pendingItineraries) {
            // Every pending item must be a TripPlanSectionResult, or the cast throws.
            val sectionId = (item as TripPlanSectionResult).sectionId
            val itineraries = getOrPut(sectionId) {
                ArrayList()
            }
            itineraries.add(item)
        }
    }
    return FullTripPlan(
        id = tripPlanId,
        config = tripPlanConfig,
        resultsBySectionId = itinerariesBySectionId,
        isRequestFinished = isRequestFinished,
    )
}
