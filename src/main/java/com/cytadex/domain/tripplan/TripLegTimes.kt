package com.cytadex.domain.tripplan

import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.domain.arrivals.AbsoluteTripTime
import com.cytadex.domain.arrivals.TripTime
import com.cytadex.core.model.time.UtcTime
import kotlinx.collections.immutable.ImmutableList as ComposeContent
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import leg.MultiTransitLinesLeg as LegGroupLeg
import leg.TransitLineLeg as StopSequenceLeg
import tripplan.legs.Leg2
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2

object TripLegTimes {
    /**
     * Returns the trip times recorded for the specified leg when available.
     *
     * Otherwise falls back to a single static time: the end of the interval for
     * waiting legs and the start of the interval for the other legs.
     */
    @JvmStatic
    fun getTripTimes(tripTimesByLeg: Map<Leg2, List<TripTime>>, leg: Leg2): ComposeContent<TripTime> {
        // Recorded times for this leg take precedence. The static fallback below is used only when
        // the leg has no entry.
        tripTimesByLeg[leg]?.toImmutableList()?.let { return it }
        val timestamp = when (leg) {
            is WaitToTransitLineLeg2, is WaitToMultiTransitLinesLeg2 -> UtcTime(leg.timeInterval.end)
            is StopSequenceLeg, is LegGroupLeg -> UtcTime(leg.timeInterval.start)
            else -> throw ApplicationBugException("Unsupported leg type: $leg")
        }
        return persistentListOf(AbsoluteTripTime(timestamp, TripTime.State.STATIC, false))
    }
}
