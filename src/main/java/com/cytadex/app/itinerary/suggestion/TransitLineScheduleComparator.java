/*
 * Orders wait-to-transit-line legs by their schedules, so callers such as Collections.min can pick
 * which leg to show. Each comparison looks up both legs' schedules through
 * TripPlanTransitLineSuggestionView.getSchedule with the stored real-time info, then leaves the
 * ordering to the wrapped schedule time comparator.
 */
package com.cytadex.app.itinerary.suggestion;

import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.transit.Schedule;

import java.util.Comparator;

import app.callbacks6.RealTimeContainer;

public final class TransitLineScheduleComparator implements Comparator<WaitToTransitLineLeg> {

    public final RealTimeContainer.RealTimeInfo scheduleContext;

    public final Schedule.ScheduleTimeComparator scheduleComparator;

    public TransitLineScheduleComparator(RealTimeContainer.RealTimeInfo scheduleContext, Schedule.ScheduleTimeComparator scheduleComparator) {
        this.scheduleContext = scheduleContext;
        this.scheduleComparator = scheduleComparator;
    }

    /**
     * Schedules are looked up again on every call, so the order follows the real-time info as it
     * is when the comparison runs.
     */
    @Override
    public final int compare(WaitToTransitLineLeg object1, WaitToTransitLineLeg object2) {
        Schedule schedule1 = TripPlanTransitLineSuggestionView.getSchedule(object1, scheduleContext);
        Schedule schedule2 = TripPlanTransitLineSuggestionView.getSchedule(object2, scheduleContext);
        return scheduleComparator.compare(schedule1, schedule2);
    }
}
