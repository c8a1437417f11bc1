/*
 * Chooses which of several alternative wait-to-line legs a multi-line suggestion row stands for,
 * by taking the leg whose schedule compares smallest.
 */
package com.cytadex.app.itinerary.suggestion;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.cytadex.app.home.dashboard.suggestions.station.StationSuggestionComparator;
import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg;
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.transit.Schedule;

import java.util.Collections;
import java.util.List;

import app.callbacks6.RealTimeContainer;

public class TripPlanMultiTransitLineSuggestionView extends TripPlanTransitLineSuggestionView {

    public TripPlanMultiTransitLineSuggestionView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripPlanMultiTransitLineSuggestionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public final WaitToTransitLineLeg selectWaitLeg(@NonNull Leg leg, RealTimeContainer.RealTimeInfo rti) {
        WaitToMultiTransitLinesLeg multiTransitLinesLeg = (WaitToMultiTransitLinesLeg) leg;
        List<WaitToTransitLineLeg> legs = multiTransitLinesLeg.waitLegs;
        Schedule.ScheduleTimeComparator comparator = Schedule.defaultComparator();
        if (rti != null) {
            return (WaitToTransitLineLeg) Collections.min(legs, new TransitLineScheduleComparator(rti, comparator));
        } else {
            return (WaitToTransitLineLeg) Collections.min(legs, new StationSuggestionComparator(comparator, 1));
        }
    }
}
