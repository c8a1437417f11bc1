/*
 * Latitude/longitude pair serialized through CoordinatesSerializer rather than the
 * plugin-generated serializer.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.internal.CoordinatesSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CoordinatesSerializer::class)
data class Coordinates(
    val latitude: Double,
    val longitude: Double
)
