/*
 * A serializable point, tagged "Point" in its serialized form, that exposes its coordinate array
 * through the GeoJsonPoint interface and compares and hashes by the array's contents.
 */
package com.zalririx.sdk.internal.domains

import androidx.annotation.Keep
import com.zalririx.sdk.api.domains.GeoJsonPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "Point")
data class GeoJsonPointRest(@Keep val coordinates: DoubleArray) : GeoJsonPoint {
    override fun coordinates() = coordinates

    // Coordinates are compared by content, not by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so a point is never equal to another
        // GeoJsonPoint implementation with the same coordinates.
        if (javaClass != other?.javaClass) return false
        other as GeoJsonPointRest
        if (!coordinates.contentEquals(other.coordinates)) return false
        return true
    }

    /**
     * Hashing by content keeps hashCode consistent with equals, so equal points land in the same
     * hash bucket.
     */
    override fun hashCode(): Int = coordinates.contentHashCode()
}
