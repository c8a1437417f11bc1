package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.CheckoutWarningListener
import java.util.concurrent.TimeUnit

/**
 * Warns the user who seems to have left the vehicle (walking or cycling) that the journey is still
 * checked in.
 */
internal interface CheckoutWarningMonitor {
    fun start(checkoutWarningInterval: Duration, checkoutWarningListener: CheckoutWarningListener)

    fun stop()

    companion object {
        /** The least time between two warnings when none is given. */
        fun defaultInterval(): Duration = Duration.ofMillis(TimeUnit.MINUTES.toMillis(15))

        /** How far back the activity events are weighed. */
        fun window(): Duration = Duration.ofMillis(TimeUnit.MINUTES.toMillis(2))
    }
}
