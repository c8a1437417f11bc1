/*
 * Serializable polygon whose "coordinates" hold a nullable list of rings of Coordinates, with
 * "type" defaulting to "Polygon".
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.internal.CoordinatesSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class Polygon(
    @SerialName("coordinates")
    val ringList: List<List<@Serializable(with = CoordinatesSerializer::class) Coordinates>>?,
    @SerialName("type")
    val type: String = "Polygon"
)
