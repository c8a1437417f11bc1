/*
 * Groups several wait-for-a-line legs into one leg whose time interval and endpoints all come from
 * the primary wait leg.
 */
package tripplan.legs

import com.cytadex.core.model.image.PersistentImage

data class WaitToMultiTransitLinesLeg2(
    val primaryWaitLeg: WaitToTransitLineLeg2,
    val waitLegs: ArrayList<Leg2>,
    val customImage: PersistentImage?
) : Leg2 {
    /**
     * These values are set once when the leg is built from primaryWaitLeg, and the waitLegs list
     * plays no part in them.
     */
    override val timeInterval = primaryWaitLeg.timeInterval
    override val startLocation = primaryWaitLeg.route.startLocation
    override val endLocation = primaryWaitLeg.route.endLocation

    override fun toString(): String =
        "WaitToMultiTransitLinesLeg(primaryWaitLeg=$primaryWaitLeg, waitLegs=$waitLegs, customImage=$customImage)"
}
