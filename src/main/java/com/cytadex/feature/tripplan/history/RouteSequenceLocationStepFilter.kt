/*
 * Predicate that is true only for TripPlanRouteSequenceLocationStep instances; null and other
 * values give false.
 */
package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep

object RouteSequenceLocationStepFilter : (Any?) -> Boolean {
    override fun invoke(value: Any?) = value is TripPlanRouteSequenceLocationStep
}
