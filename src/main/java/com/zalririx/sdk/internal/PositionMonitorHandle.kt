package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * Receives positions from a [PositionMonitor]; the monitor runs at the highest accuracy level that
 * its listeners ask for.
 */
internal interface PositionMonitorHandle {
    fun accuracyLevel(): PositioningAccuracyLevel

    fun onPositionEvent(event: PositionEvent)
}
