/*
 * Groups an optional stop-wide congestion report with platform reports kept in insertion order
 * under nullable names.
 */
package app.arrivals.congestion

import java.util.LinkedHashMap

data class ArrivalStopInformation(
    val stopCongestion: ArrivalStopCongestion?,
    val platformCongestionByName: LinkedHashMap<String?, ArrivalStopCongestion>,
)
