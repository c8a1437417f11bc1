/*
 * Maps an arrival to one trip time: a state chosen from its status and data sources, a
 * traffic-delay flag, and either the minutes from now or the absolute arrival time.
 */
package com.cytadex.domain.arrivals

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.arrivals.model.Arrival
import com.cytadex.data.arrivals.model.ArrivalCertainty
import com.cytadex.data.arrivals.model.ArrivalStatus
import com.cytadex.data.arrivals.model.ArrivalTrafficStatus
import com.cytadex.data.arrivals.model.ArrivalVehicleLocationStatus
import kotlin.time.DurationUnit
import time.TimeSource

/** Turns an arrival into the trip time shown for it: relative within the time window, else absolute. */
object TripTimeConverter {

    fun Arrival.asTripTimes(timeWindow: LongRange): List<TripTime> {
        // The first matching branch wins, so a canceled arrival stays CANCELED even with real-time
        // data, and a frequency-based schedule outranks the vehicle and real-time checks.
        val state = when {
            status == ArrivalStatus.CANCELED -> TripTime.State.CANCELED
            schedule.frequency != null -> TripTime.State.FREQUENCY
            vehicleLocation?.status == ArrivalVehicleLocationStatus.OUT_OF_SHAPE -> TripTime.State.OUT_OF_SHAPE
            realTime != null -> when (certainty) {
                null -> TripTime.State.REAL_TIME
                ArrivalCertainty.HIGH -> TripTime.State.REAL_TIME_HIGH
                ArrivalCertainty.MEDIUM -> TripTime.State.REAL_TIME_MEDIUM
                ArrivalCertainty.LOW -> TripTime.State.REAL_TIME_LOW
            }
            dropped -> TripTime.State.REAL_TIME_DROPPED
            statistical != null -> TripTime.State.STATISTICAL
            else -> TripTime.State.STATIC
        }
        val trafficDelay = trafficStatus == ArrivalTrafficStatus.MEDIUM_TRAFFIC || trafficStatus == ArrivalTrafficStatus.HEAVY_TRAFFIC
        // Whole minutes truncated toward zero, so an arrival 59 seconds away gives 0.
        val minutes = UtcTime.durationBetween(arrivalTime().epochMilliseconds, TimeSource.now().epochMilliseconds)
            .toLong(DurationUnit.MINUTES)
        // Zero minutes is always relative, even when dropped; otherwise a dropped arrival, or one
        // outside timeWindow (45 minutes against a window of 0..30), shows its absolute time.
        return listOf(
            if (minutes == 0L) RelativeTripTime(0, state, trafficDelay)
            else if (!dropped && minutes in timeWindow) RelativeTripTime(minutes, state, trafficDelay)
            else AbsoluteTripTime(arrivalTime(), state, trafficDelay)
        )
    }
}
