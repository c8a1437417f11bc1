/*
 * Predicate that accepts only FullTripPlanHolder instances; null and every other value return
 * false.
 */
package com.cytadex.data.tripplan.full

val TripPlanItemFilter: (Any?) -> Boolean = { item: Any? ->
    item is FullTripPlanHolder
}
