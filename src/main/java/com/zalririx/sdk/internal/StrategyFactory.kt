/*
 * Maps a strategy name to a strategy over the shared position monitor. The when has no else
 * branch, so a new name will not compile until it gets its own branch.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.services.position.accuracy.BackgroundHighAccuracyStrategyName

/**
 * Makes the position monitor's background accuracy strategy of a name.
 */
internal class StrategyFactory(private val positionMonitor: PositionMonitor) {

    fun create(name: BackgroundHighAccuracyStrategyName): BackgroundAccuracyStrategy = when (name) {
        BackgroundHighAccuracyStrategyName.baseline -> BackgroundAccuracyStrategy(positionMonitor)
        BackgroundHighAccuracyStrategyName.DISABLED -> DisabledBackgroundAccuracyStrategy(positionMonitor)
    }
}
