/*
 * Gives a station lookup result value equality and hashing over all four fields, plus a readable
 * string form.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant

/**
 * Represents a set of stations found at a given position and the time the lookup result arrived.
 */
internal class TimedStationsWithPosition(
    val date: Instant,
    val stations: List<Any?>,
    val position: GeoJsonPoint,
    val accuracy: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedStationsWithPosition) return false

        if (date != other.date) return false
        // Lists are compared element by element, in order.
        if (stations != other.stations) return false
        if (position != other.position) return false
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Float.hashCode, so equal objects hash alike.
        if (accuracy.compareTo(other.accuracy) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, each step multiplying by 31.
        var result = date.hashCode()
        result = 31 * result + stations.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + accuracy.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimedStationsWithPosition(date=$date, stations=$stations, position=$position, accuracy=$accuracy)"
    }
}
