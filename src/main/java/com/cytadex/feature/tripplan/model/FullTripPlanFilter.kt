/*
 * Predicate that accepts only values that are FullTripPlanHolder instances.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.tripplan.full.FullTripPlanHolder

object FullTripPlanFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is FullTripPlanHolder
}
