/*
 * Immutable latitude whose constructor rejects NaN and any angle outside the closed range from -90
 * to 90.
 */
package com.zalririx.sdk.internal

/**
 * Represents latitude angle in a range of [-90, 90] degree.
 */
public data class Latitude(public val angle: Double) {
    init {
        checkNotNaN(angle)
        checkRange(angle)
    }
    public companion object {
        private fun checkNotNaN(angle: Double) {
            // Checked separately because NaN also fails the range test, but this gives a clearer
            // message.
            require(!angle.isNaN()) {
                "angle is not a number"
            }
        }

        private fun checkRange(angle: Double) {
            require(angle in -90.0..90.0) {
                "angle is out of range: $angle"
            }
        }
    }
}
