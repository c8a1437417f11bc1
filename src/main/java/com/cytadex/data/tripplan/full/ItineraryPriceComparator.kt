/*
 * Orders trip items for sorting, with the rule picked by the mode fixed at construction.
 */
package com.cytadex.data.tripplan.full

import com.cytadex.core.model.time.UtcTime
import com.cytadex.itinerary.model.Itinerary
import app.tripplan.model.Itinerary2
import util.ObjectEquality

/** Compares items by their start time in mode 0 and itineraries by their price otherwise. */
class ItineraryPriceComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (mode) {
            0 -> {
                // Both values must be non-null Itinerary2 instances; anything else makes the cast
                // throw.
                o1 as Itinerary2
                o2 as Itinerary2
                val time1 = UtcTime(o1.startTime)
                val time2 = UtcTime(o2.startTime)
                return compareValues(time1, time2)
            }

            else -> {
                o1 as Itinerary?
                o2 as Itinerary?

                val price1 = o1?.metadata?.price?.amount
                val price2 = o2?.metadata?.price?.amount

                return ObjectEquality.compare(price1, price2)
            }
        }
    }
}
