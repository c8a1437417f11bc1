/*
 * A no-argument callback that sends one fixed singleton event to onEvent, picks the event by the
 * index given at construction, and returns Unit. A single class thus carries events from the
 * about, trip-plan history and generic UI event types.
 */
package com.cytadex.feature.settings.about;

import com.cytadex.feature.tripplan.history.HistoryUiEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import uievent.UiEvent;

public final class IndexedOptionAction implements Function0 {
    public final int index; public final Function1 onEvent;

    public IndexedOptionAction(int index, Function1 onEvent) {
        this.index = index;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke() {
        // Every index other than 0 or 1, including negative ones, goes to the default branch and
        // sends the generic UiEvent.ActionClicked.
        switch (this.index) {
            case 0:
                this.onEvent.invoke(AboutUiEvent.ThirdItemClicked.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                this.onEvent.invoke(HistoryUiEvent.ActionClicked.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.onEvent.invoke(UiEvent.ActionClicked.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
