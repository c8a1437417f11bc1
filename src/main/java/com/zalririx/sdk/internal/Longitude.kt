package com.zalririx.sdk.internal

/**
 * Represents longitude angle in a range of [-180, 180] degree.
 */
public data class Longitude(public val angle: Double) {
    init {
        // NaN gets its own check and message. Any comparison with NaN is false, so it would also
        // fail the range check.
        checkNotNaN(angle)
        checkRange(angle)
    }
    public companion object {
        private fun checkNotNaN(angle: Double) {
            require(!angle.isNaN()) {
                "angle is not a number"
            }
        }

        private fun checkRange(angle: Double) {
            // Both bounds are inclusive.
            require(angle in -180.0..180.0) {
                "angle is out of range: $angle"
            }
        }
    }
}
