package com.cytadex.data.arrivals.model

import com.cytadex.core.model.time.UtcTime

/** Arrivals at a stop, ordered by their time. */
class ArrivalList private constructor(val items: List<Arrival>) {

    /** The arrivals at or after [now], in time order. */
    fun upcomingSchedule(now: UtcTime): List<Arrival> = items.filter { it.time >= now }

    override fun equals(other: Any?): Boolean = other is ArrivalList && other.items == items

    override fun hashCode(): Int = items.hashCode()

    companion object {
        @JvmStatic
        fun from(arrivals: List<Arrival>): ArrivalList = ArrivalList(arrivals.sortedBy { it.time })
    }
}
