package com.cytadex.domain.tripplan

import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.domain.arrivals.AbsoluteTripTime
import com.cytadex.domain.arrivals.TripTime
import content.ComposeContent
import content.ComposeContentFactory
import tripplan.legs.Leg2
import tripplan.legs.LegGroupLeg
import tripplan.legs.StopSequenceLeg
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
    fun getTripTimes(tripTimes: SelectRouteClickListener, leg: Leg2): ComposeContent<TripTime> {
        // Recorded times for this leg take precedence. The static fallback below is used only when
        // the leg has no entry.
        tripTimes.tripTimesByLeg[leg]?.let(ComposeContentFactory::fromList)?.let { return it }
        val timestamp = when (leg) {
            is WaitToTransitLineLeg2, is WaitToMultiTransitLinesLeg2 -> leg.timeInterval.endTime
            is StopSequenceLeg, is LegGroupLeg -> leg.timeInterval.startTime
            else -> throw ApplicationBugException("Unsupported leg type: $leg")
        }
        return ComposeContentFactory.of(AbsoluteTripTime(timestamp, TripTime.State.STATIC, false))
    }
}
