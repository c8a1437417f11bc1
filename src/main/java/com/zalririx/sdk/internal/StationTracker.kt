package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration

/** A source of nearby stations that looks for them between [start] and [stop]. */
internal interface StationTracker {
    fun start()

    fun stop()

    companion object {
        /** After this long without a request, the next position fetches the stations again. */
        val refreshInterval: Duration = Duration.ofMillis(60_000L)
    }
}
