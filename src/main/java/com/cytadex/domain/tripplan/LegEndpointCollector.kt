/*
 * Walks legs depth-first, adding each single-line leg's two end stops to a caller-owned,
 * insertion-ordered set; group legs recurse into their children, and other legs are skipped.
 */
package com.cytadex.domain.tripplan

import leg.MultiTransitLinesLeg as LegGroupLeg
import leg.TransitLineLeg as StopSequenceLeg
import metro.TransitStop as TransitStopId
import tripplan.legs.Leg2
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2

/** Recursively collects the endpoint stop ids of the given legs into [set]. */
fun collectEndpointIds(legs: List<Leg2>, set: LinkedHashSet<TransitStopId>) {
    for (leg in legs) {
        when (leg) {
            is WaitToTransitLineLeg2 -> {
                set.add(leg.waitAtStop)
                set.add(leg.dropOffStop)
            }
            is StopSequenceLeg -> {
                // first() and last() throw on an empty stops list; a single-stop leg adds one
                // entry.
                set.add(leg.stops.first())
                set.add(leg.stops.last())
            }
            is WaitToMultiTransitLinesLeg2 -> collectEndpointIds(leg.waitLegs, set)
            is LegGroupLeg -> collectEndpointIds(leg.lineLegs, set)
            else -> Unit
        }
    }
}
