/*
 * Pairs a departure name with its list of trip times as TripPlanMetadata. equals and hashCode use
 * tripTimes before departureName, the reverse of constructor order. List equality means two
 * instances match only when their times are equal and in the same order.
 */
package com.cytadex.feature.tripplan.model

import kotlinx.collections.immutable.ImmutableList
import com.cytadex.domain.arrivals.TripTime

class TransitMetadata(
    val departureName: String,
    val tripTimes: ImmutableList<TripTime>
) : TripPlanMetadata {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitMetadata) return false

        if (tripTimes != other.tripTimes) return false
        if (departureName != other.departureName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tripTimes.hashCode()
        result = 31 * result + departureName.hashCode()
        return result
    }

    override fun toString(): String =
        "TransitMetadata(tripTimes=$tripTimes, departureName=$departureName)"
}
