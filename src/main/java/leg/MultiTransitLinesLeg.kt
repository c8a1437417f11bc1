package leg

import tripplan.legs.Leg2

/** Rides on several lines that serve the same stretch; time and ends are the primary line's. */
data class MultiTransitLinesLeg(
    val primaryLineLeg: TransitLineLeg,
    val lineLegs: List<TransitLineLeg>
) : Leg2 {
    override val timeInterval = primaryLineLeg.timeInterval
    override val startLocation = primaryLineLeg.startLocation
    override val endLocation = primaryLineLeg.endLocation
}
