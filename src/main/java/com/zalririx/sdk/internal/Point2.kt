package com.zalririx.sdk.internal

/**
 * A point of the plane: x is the longitude and y the latitude.
 */
internal data class Point2(val x: Double, val y: Double)
