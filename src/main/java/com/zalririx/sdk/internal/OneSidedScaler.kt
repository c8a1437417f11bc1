/*
 * Doubles every interior value and leaves the first and last unchanged, so arrays of size one or
 * two come back as plain copies.
 */
package com.zalririx.sdk.internal

internal object OneSidedScaler {
    fun doubleInterior(array: DoubleArray): DoubleArray {
        return DoubleArray(array.size) { i ->
            if (i != 0 && i != array.size - 1) {
                array[i] * 2.0
            } else {
                array[i]
            }
        }
    }
}
