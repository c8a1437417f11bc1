package com.zalririx.sdk.internal

/**
 * A polygon: its outer ring and the rings of its holes.
 */
internal data class PolygonRings<T>(val rings: List<T>, val outer: T)
