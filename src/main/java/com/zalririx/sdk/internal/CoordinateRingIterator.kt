/*
 * Cycles endlessly through the ring coordinates of a feature collection, which are flattened once
 * at construction into a single list; features with a null ringList add nothing.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.Coordinates
import com.zalririx.sdk.internal.domains.FeatureCollection

/**
 * Implementation of infinite loop iterator over a set of Features
 */

class CoordinateRingIterator(featureCollection: FeatureCollection) : Iterator<Coordinates> {

    private var index = 0
    private val coordinates: List<Coordinates> =
        featureCollection.features.flatMap { it.geometry.ringList ?: emptyList() }.flatten()

    override fun hasNext() = coordinates.isNotEmpty()

    override fun next(): Coordinates {
        val toReturn = coordinates[index]
        // The modulo wraps the index: with 3 coordinates it runs 0, 1, 2, 0, so next never runs
        // out, while an empty list makes hasNext false and next fail.
        index = (index + 1) % coordinates.size
        return toReturn
    }
}
