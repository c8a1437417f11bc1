package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName

/**
 * The position monitor's behaviour for high accuracy in the background. This base is the baseline
 * behaviour: it asks for no refresh of the provider and holds nothing to release.
 */
internal open class BackgroundAccuracyStrategy(protected val positionMonitor: PositionMonitor) {

    open fun shouldRefresh(accuracyLevel: PositioningAccuracyLevel, position: PositionEvent, isTracking: Boolean): Boolean = false

    open fun refresh() {}

    open fun release() {}

    open fun getStrategyName(): BackgroundHighAccuracyStrategyName = BackgroundHighAccuracyStrategyName.baseline
}
