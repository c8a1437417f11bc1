/*
 * Maps each complex bin to its magnitude, keeping bin order.
 */
package com.zalririx.sdk.internal

internal object MagnitudeMapper {
    fun toMagnitudes(complexArray: Array<ComplexNumber>): DoubleArray {
        return DoubleArray(complexArray.size) { i -> complexArray[i].magnitude() }
    }
}
