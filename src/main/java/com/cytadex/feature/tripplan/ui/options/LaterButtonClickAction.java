/*
 * A click handler that sends a TripPlanUiEvent.TimeChange with the captured mode, offset and index
 * to onEvent, tagged with the later-button string.
 */
package com.cytadex.feature.tripplan.ui.options;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import events.TripPlanUiEvent;

public final class LaterButtonClickAction implements Function0 {
    public final int offset;
    public final int index;
    public final TripPlanContentUiMode uiMode;
    public final Function1 onEvent;

    public LaterButtonClickAction(int offset, int index, TripPlanContentUiMode uiMode, Function1 onEvent) {
        this.offset = offset;
        this.index = index;
        this.uiMode = uiMode;
        this.onEvent = onEvent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The offset is sent as stored. An offset of 15 is sent as +15, while the earlier action
        // sends -15 for the same value.
        this.onEvent.invoke(new TripPlanUiEvent.TimeChange(this.uiMode, this.offset, this.index, "trip_plan_later_button_clicked"));
        return Unit.INSTANCE;
    }
}
