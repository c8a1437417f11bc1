/*
 * Predicate that is true only for itinerary result items; null and any other value give false.
 */
package com.cytadex.feature.tripplan

import com.cytadex.feature.tripplan.model.TripPlanResultItem

object TripPlanCurrentLocationFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is TripPlanResultItem.ItineraryResultItem
}
