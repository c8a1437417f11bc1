package com.zalririx.sdk.internal.domains

import kotlinx.serialization.Serializable

/**
 * A GeoJSON feature whose geometry is a polygon; a missing type decodes as "Feature".
 */
@Serializable
data class Feature(
    val geometry: Polygon,
    val type: String = "Feature"
)
