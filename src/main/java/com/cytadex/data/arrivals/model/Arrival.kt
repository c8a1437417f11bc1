package com.cytadex.data.arrivals.model

import com.cytadex.core.model.time.UtcTime

/**
 * One arrival of a trip at a stop: its static time, and the statistical and real-time times when
 * known. [dropped] is the real-time drop-in flag.
 */
data class Arrival(
    val status: ArrivalStatus,
    val static: UtcTime,
    val statistical: UtcTime?,
    val realTime: UtcTime?,
    val certainty: ArrivalCertainty?,
    val dropped: Boolean,
    val schedule: ArrivalTripInfo,
    val platform: String?,
    val vehicleLocation: ArrivalVehicleLocation?,
    val vehicleAttributes: ArrivalVehicleAttributes?,
    val trafficStatus: ArrivalTrafficStatus?,
    val embarkation: StopEmbarkation2,
) {
    /** The best time known: real-time, else statistical, else static. */
    val time: UtcTime get() = realTime ?: statistical ?: static

    fun arrivalTime(): UtcTime = time
}
