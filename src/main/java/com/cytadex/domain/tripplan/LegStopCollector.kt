/*
 * Walks legs depth-first, adding the line of each single-line leg to a caller-owned LinkedHashSet,
 * so lines come out in first-seen order without duplicates; group legs recurse and other legs are
 * ignored.
 */
package com.cytadex.domain.tripplan

import leg.MultiTransitLinesLeg as LegGroupLeg
import leg.TransitLineLeg as StopSequenceLeg
import metro.TransitLine2
import tripplan.legs.Leg2
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2

/** Recursively collects the ids referenced by the given legs into [set]. */
fun collectStopIds(legs: List<Leg2>, set: LinkedHashSet<TransitLine2>) {
    for (leg in legs) {
        when (leg) {
            is WaitToTransitLineLeg2 -> set.add(leg.waitToLine)
            is StopSequenceLeg -> set.add(leg.line)
            is WaitToMultiTransitLinesLeg2 -> collectStopIds(leg.waitLegs, set)
            is LegGroupLeg -> collectStopIds(leg.lineLegs, set)
            else -> Unit
        }
    }
}
