package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant

/** The device's own clock, as opposed to the server clock. */
internal fun interface WallClock {
    fun now(): Instant

    /** The device's clock. */
    companion object : WallClock {
        override fun now(): Instant = Instant.now()
    }
}

/** Makes the SDK's wall clock: the device's current time. */
internal object WallClockProvider {
    fun createWallClock(): WallClock = WallClock { Instant.now() }
}
