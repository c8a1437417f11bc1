/*
 * Two accuracy levels with integer weights: HIGH is 10 and BALANCED is 5.
 */
package com.zalririx.sdk.internal.domains

enum class PositioningAccuracyLevel(
    val weight: Int
) {
    HIGH(weight = 10),
    BALANCED(weight = 5)
}
