/*
 * Sorts mixed trip items with one of five rules chosen by the sortMode fixed at construction:
 * price, a value reached from a ClassDescriptor, weight, alert-digest severity or emission level.
 * Each branch casts both values to the type it expects, so a value of another type throws.
 */
package com.cytadex.data.tripplan.full

import com.cytadex.itinerary.model.Itinerary
import com.cytadex.dordenex.LineServiceAlertDigest
import descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.g
import app.tripplan.model.Itinerary2
import scoring.WeightedItem
import util.ObjectEquality

class TripPlanSortComparator(
    private val sortMode: Int
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        when (sortMode) {
            0 -> {
                o1 as Itinerary2
                o2 as Itinerary2
                // A missing price becomes Int.MAX_VALUE, so priced itineraries come first; for
                // example, 500 against no price compares 500 with MAX_VALUE and returns a negative
                // result.
                val price1 = o1.metadata.price?.amount ?: Int.MAX_VALUE
                val price2 = o2.metadata.price?.amount ?: Int.MAX_VALUE
                return compareValues(price1, price2)
            }

            1 -> {
                return compareValues(g(o1 as ClassDescriptor).a.a, g(o2 as ClassDescriptor).a.a)
            }

            2 -> {
                o1 as WeightedItem
                o2 as WeightedItem
                return o1.weight.compareTo(o2.weight)
            }

            3 -> {
                o1 as LineServiceAlertDigest?
                o2 as LineServiceAlertDigest?
                return compareAlertDigests(o1, o2)
            }

            else -> {
                o1 as Itinerary?
                o2 as Itinerary?
                val emissions1 = o1?.metadata?.emissionLevel
                val emissions2 = o2?.metadata?.emissionLevel
                // A null itinerary, metadata or emission level counts as Int.MAX_VALUE and sorts
                // last, and two such items tie.
                val emissionsValue1 = emissions1?.value ?: Int.MAX_VALUE
                val emissionsValue2 = emissions2?.value ?: Int.MAX_VALUE
                return emissionsValue1.compareTo(emissionsValue2)
            }
        }
    }

    /** Compares alert digests; a missing digest sorts after any present one. */
    companion object {
        @JvmStatic
        fun compareAlertDigests(
            o1: LineServiceAlertDigest?,
            o2: LineServiceAlertDigest?
        ): Int = when {
            // Identical references, including two nulls, tie before any null check; present
            // digests compare by status severity through ObjectEquality.compare.
            o1 === o2 -> 0
            o1 == null -> 1
            o2 == null -> -1
            else -> ObjectEquality.compare(o1.status.severity, o2.status.severity)
        }
    }
}
