/*
 * Reads coordinate 0 as longitude and 1 as latitude, the GeoJSON order.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.GeoJsonPoint

internal object GeoJsonMapper {
  @JvmStatic
  fun toGeoPosition(geoJson: GeoJsonPoint): GeoPoint {
    val longitude = geoJson.coordinates()[0]
    val latitude = geoJson.coordinates()[1]
    return GeoPoint(Longitude(longitude), Latitude(latitude))
  }
}
