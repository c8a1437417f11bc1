package com.cytadex.domain.arrivals

import time.TimeSource
import com.cytadex.data.arrivals.model.ArrivalList
import config.AppConfiguration
import kotlin.time.DurationUnit

/**
 * The threshold is read once at construction, so later configuration changes don't affect an
 * existing instance.
 */
public class TripTimesProvider(
    appConfiguration: AppConfiguration,
) {

    // From 0 up to the configured threshold, in minutes.
    private val timeWindow = 0L..appConfiguration.arrivalsConfig.relativeTimeThreshold.toLong(DurationUnit.MINUTES)

    /**
     * Returns at most three distinct trip times for the upcoming arrivals of [schedule].
     */
    public fun getTripTimes(schedule: ArrivalList): List<TripTime> =
        schedule
            .upcomingSchedule(TimeSource.System.now().asUtcTime())
            .toList()
            .takeIf { it.isNotEmpty() }
            ?.asSequence()
            ?.flatMap {
                with(TripTimeConverter) {
                    // Data-class equality lets distinct() merge identical times from different
                    // arrivals before take(3) caps the result.
                    it.asTripTimes(timeWindow)
                }
            }
            ?.distinct()
            ?.take(3)
            ?.toList()
            .orEmpty()
}
