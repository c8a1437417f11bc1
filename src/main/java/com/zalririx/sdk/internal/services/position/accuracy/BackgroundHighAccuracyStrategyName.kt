package com.zalririx.sdk.internal.services.position.accuracy

/**
 * Names the position monitor's behaviour for high accuracy in the background.
 */
enum class BackgroundHighAccuracyStrategyName {
    baseline,
    DISABLED
}
