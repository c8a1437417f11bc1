/*
 * A click handler that sends a TripPlanUiEvent.TimeChange through the captured onEvent callback.
 * The event is built from the stored mode, the negated offset and the index, and is tagged with
 * the earlier-button string.
 */
package com.cytadex.feature.tripplan.ui.options;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import events.TripPlanUiEvent;

public final class EarlierButtonClickAction implements Function0 {
    public final int offset;
    public final int index;
    public final TripPlanContentUiMode uiMode;
    public final Function1 onEvent;

    public EarlierButtonClickAction(int offset, int index, TripPlanContentUiMode uiMode, Function1 onEvent) {
        this.offset = offset;
        this.index = index;
        this.uiMode = uiMode;
        this.onEvent = onEvent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int offset = this.offset;
        int index = this.index;
        TripPlanContentUiMode uiMode = this.uiMode;
        // Earlier moves the time back, so the offset is negated
        this.onEvent.invoke(new TripPlanUiEvent.TimeChange(uiMode, -offset, index, "trip_plan_earlier_button_clicked"));
        return Unit.INSTANCE;
    }
}
