/*
 * Exposes mean removal as a function reference for mapping segments.
 */
package com.zalririx.sdk.internal

internal object MeanDetrendFunction {
    fun detrend(array: DoubleArray) : DoubleArray {
        return array.meanDetrend()
    }
}
