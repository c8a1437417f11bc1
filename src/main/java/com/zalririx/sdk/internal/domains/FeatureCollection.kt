/*
 * Holds a list of features for serialization, with type defaulting to "FeatureCollection";
 * iterating it yields Coordinates from a CoordinateRingIterator over this collection.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.internal.CoordinateRingIterator
import kotlinx.serialization.Serializable

@Serializable
data class FeatureCollection(
    val features: List<Feature>,
    val type: String = "FeatureCollection"
) : Iterable<Coordinates> {

    /**
     * An empty features list gives false.
     */
    fun hasFeatures() = features.isNotEmpty()

    override fun iterator(): Iterator<Coordinates> {
        return CoordinateRingIterator(this)
    }
}
