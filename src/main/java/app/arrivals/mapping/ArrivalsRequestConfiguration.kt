/*
 * Holds per-request arrival options, with every option off and no time by default.
 */
package app.arrivals.mapping

data class ArrivalsRequestConfiguration(
    val time: Long? = null,
    val interestingInLastArrivals: Boolean = false,
    val includeOnlyLastArrivals: Boolean = false,
    val includeShapeSegments: Boolean = false,
    val includeAllTrips: Boolean = false,
)
