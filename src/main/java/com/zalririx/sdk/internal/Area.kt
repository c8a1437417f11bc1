/*
 * Builds a polygon with holes from the first feature of a feature collection, and tests whether a
 * geographic point lies inside it. Longitude is used as x and latitude as y, both when rings are
 * built and when points are queried.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.Coordinates
import com.zalririx.sdk.internal.domains.FeatureCollection

internal data class Area (private val polygons: PolygonRings<Ring>) {
    companion object {

        /**
         * Only the first feature's geometry is read. A missing feature or geometry, or an empty
         * ring list, gives null, and any exception thrown while rings are built also becomes null.
         * The first ring is passed apart from the remaining ones.
         */
        fun fromFeatureCollection(featureCollection: FeatureCollection): Area? = try {
            featureCollection.features.firstOrNull()?.geometry?.ringList?.map(this::toRing)
                ?.takeIf { it.isNotEmpty() }
                ?.let { Area(PolygonRings(it.drop(1), it[0])) }
        } catch (ex: Exception) {
            null
        }

        private fun toRing(coordinatesList: List<Coordinates>): Ring {
            var builder = Ring.builder()
            coordinatesList.forEach { coordinates -> builder = builder.add(toPoint(coordinates)) }
            return builder.build()
        }

        private fun toPoint(coordinates: Coordinates): Point2 {
            // longitude first, then latitude
            val longitude = coordinates.longitude
            val latitude = coordinates.latitude
            return Point2(longitude, latitude)
        }
    }

    fun contains(geoPoint: GeoPoint): Boolean {
        val point = toPoint(geoPoint)
        // A point counts as inside only if the outer ring contains it and no other ring does. For
        // example, a point inside the outer ring but within one hole gives false.
        return polygons.outer.contains(point) && !polygons.rings.any { it.contains(point) }
    }

    /**
     * Uses the same axis order as the companion's toPoint, so stored rings and queried points
     * share one (longitude, latitude) space.
     */
    private fun toPoint(gp: GeoPoint): Point2 = Point2(gp.longitude.angle, gp.latitude.angle)
}
