/*
 * Suggestion row for a leg that waits for exactly one transit line, so there is no choice between
 * legs to make.
 */
package com.cytadex.app.itinerary.suggestion;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;

import app.callbacks6.RealTimeContainer;

public class TripPlanSingleTransitLineSuggestionView extends TripPlanTransitLineSuggestionView {

    public TripPlanSingleTransitLineSuggestionView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripPlanSingleTransitLineSuggestionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the given leg unchanged and ignores the real-time info; a leg of any other type
     * fails the cast with ClassCastException.
     */
    @NonNull
    @Override
    public final WaitToTransitLineLeg selectWaitLeg(@NonNull Leg leg, RealTimeContainer.RealTimeInfo rti) {
        return (WaitToTransitLineLeg) leg;
    }
}
