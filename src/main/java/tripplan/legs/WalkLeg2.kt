/*
 * Describes a walk along a route with turn instructions and optional calories, taking its time and
 * both endpoints from the route.
 */
package tripplan.legs

import com.cytadex.itinerary.model.TurnInstruction

data class WalkLeg2(
    val route: TripRoute,
    val instructions: List<TurnInstruction>,
    val caloriesBurn: Int?
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation

    override fun toString(): String =
        "WalkLeg(route=$route, instructions=$instructions, caloriesBurn=$caloriesBurn)"
}
