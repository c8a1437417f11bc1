/*
 * Orders Itinerary2 values ascending by their end time wrapped in UtcTime; a value of any other
 * type makes the cast throw.
 */
package com.cytadex.data.tripplan.full

import com.cytadex.core.model.time.UtcTime
import app.tripplan.model.Itinerary2

/** Compares itineraries by their end time. */
class TripStartTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val time1 = UtcTime((o1 as Itinerary2).endTime)
        val time2 = UtcTime((o2 as Itinerary2).endTime)
        return compareValues(time1, time2)
    }
}
