/*
 * Supplies the disabled background accuracy variant, which reports the DISABLED name and has
 * nothing of its own to release.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName

/**
 * Behavior for background high accuracy mode: disabled
 */
internal class DisabledBackgroundAccuracyStrategy(positionMonitor: PositionMonitor) :
    BackgroundAccuracyStrategy(positionMonitor) {

    companion object {
        private val strategyName = BackgroundHighAccuracyStrategyName.DISABLED
    }

    /**
     * Empty, because this class keeps no state of its own to free.
     */
    override fun release() {

    }

    override fun getStrategyName(): BackgroundHighAccuracyStrategyName {
        return strategyName

    }
}
