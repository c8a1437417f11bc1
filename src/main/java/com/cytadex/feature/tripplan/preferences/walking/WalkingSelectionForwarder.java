/*
 * Turns a chosen number of minutes into a SetMaxWalkingMinutes event and forwards it to the event
 * callback. This adapts the screen's event handler into a selection callback that takes an
 * Integer.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WalkingSelectionForwarder implements Function1<Integer, Unit> {
    public final Function1 $onEvent;

    public WalkingSelectionForwarder(Function1 onEvent) {
        this.$onEvent = onEvent;
    }

    @Override
    public final Unit invoke(Integer minutes) {
        this.$onEvent.invoke(new WalkingPreferencesUiEvent.SetMaxWalkingMinutes(minutes));
        return Unit.INSTANCE;
    }
}
