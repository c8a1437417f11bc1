/*
 * Describes waiting at a stop for one transit line, with the drop-off stop, departure information
 * and an optional service alert.
 */
package tripplan.legs

import app.dordenex.model.TransitLineGroupDordeNex
import com.cytadex.transit.Schedule as DeparturesInfo
import metro.TransitLine2
import metro.TransitStop

data class WaitToTransitLineLeg2(
    val route: TripRoute,
    val waitToLine: TransitLine2,
    val waitAtStop: TransitStop,
    val dropOffStop: TransitStop,
    val departuresInfo: DeparturesInfo,
    val serviceAlert: TransitLineGroupDordeNex?,
    val waitOnVehicle: Boolean
) : Leg2 {
    /**
     * The time interval and both endpoints are taken from route when the leg is built, so they
     * stay consistent with that route rather than with the stops.
     */
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation

    override fun toString(): String =
        "WaitToTransitLineLeg(route=$route, waitToLine=$waitToLine, waitAtStop=$waitAtStop, dropOffStop=$dropOffStop" +
            ", departuresInfo=$departuresInfo, serviceAlert=$serviceAlert, waitOnVehicle=$waitOnVehicle)"
}
