/*
 * Orders trip items for sorting, with the rule picked by the mode given at construction.
 */
package com.cytadex.data.tripplan.full

import com.cytadex.itinerary.model.Itinerary
import app.callbacks6.ItineraryFormatter
import app.tripplan.model.Itinerary2

/** Compares items by their computed value in mode 0 and itineraries by their departure time otherwise. */
class ItineraryTimeComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (mode) {
            0 -> {
                o1 as Itinerary2
                o2 as Itinerary2
                // Mode 0 requires both values to be non-null Itinerary2; the Int read from
                // displaySubtitle is compared ascending.
                val time1: Int = o1.displaySubtitle.value
                val time2: Int = o2.displaySubtitle.value
                return compareValues(time1, time2)
            }

            else -> {
                // A null itinerary counts as Long.MAX_VALUE, so it sorts after every itinerary
                // with a departure time and ties with another null; for example, departures 1000
                // and null compare 1000 with MAX_VALUE and give a negative result.
                o1 as Itinerary?
                o2 as Itinerary?
                val departureTime1 =
                    if (o1 != null) ItineraryFormatter.departureTimeMillis(o1) else Long.MAX_VALUE
                val departureTime2 =
                    if (o2 != null) ItineraryFormatter.departureTimeMillis(o2) else Long.MAX_VALUE
                return departureTime1.compareTo(departureTime2)
            }
        }
    }
}
