package config

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/** The arrivals part of the app's configuration: up to [relativeTimeThreshold] ahead, an arrival shows as minutes from now. */
class ArrivalsConfig(private val relativeTimeThresholdMinutes: Int) {
    val relativeTimeThreshold: Duration get() = relativeTimeThresholdMinutes.minutes
}
