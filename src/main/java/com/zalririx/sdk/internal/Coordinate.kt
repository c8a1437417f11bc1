/*
 * Pairs a latitude with a longitude, compared by value.
 */
package com.zalririx.sdk.internal

internal data class Coordinate(val latitude: Latitude, val longitude: Longitude)
