package com.cytadex.domain.tripplan

import tripplan.legs.Leg2
import tripplan.legs.LegGroupLeg
import tripplan.legs.StopSequenceLeg
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2

/** Recursively collects the ids referenced by the given legs into [set]. */
fun collectStopIds(legs: List<Leg2>, set: LinkedHashSet<TransitStopId>) {
    for (leg in legs) {
        // Nested wait and group legs are flattened recursively. The linked set keeps first-seen
        // order and ignores repeats. Other leg types add nothing.
        when (leg) {
            is WaitToTransitLineLeg2 -> set.add(leg.waitToLine)
            is StopSequenceLeg -> set.add(leg.stop)
            is WaitToMultiTransitLinesLeg2 -> collectStopIds(leg.waitLegs, set)
            is LegGroupLeg -> collectStopIds(leg.legs, set)
            else -> Unit
        }
    }
}
