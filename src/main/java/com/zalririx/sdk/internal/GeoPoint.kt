/*
 * Pairs a longitude with a latitude as one value-compared position.
 */
package com.zalririx.sdk.internal

internal data class GeoPoint(val longitude: Longitude, val latitude: Latitude)
