/*
 * Turns one of four fixed events into a zero-argument click action by passing it to a captured
 * callback. Tag 0 requests the developer options change, 1 the pay button animation end, and 2 the
 * personal accessibility preferences. Any other tag sends a UiAction marker.
 */
package com.cytadex.feature.environment;

import com.cytadex.feature.tripplan.history.HistoryUiEvent;
import com.cytadex.feature.tripplan.preferences.OnPersonalAccessibilityPreferencesClicked;

import actions.UiAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EnvironmentNavigationAction implements Function0 {
    public final int $tag;
    public final Function1 $actions;

    /**
     * The tag comes first and is not range-checked; values above 2 all reach the default branch.
     */
    public EnvironmentNavigationAction(int i, Function1 function1) {
        this.$tag = i;
        this.$actions = function1;
    }

    // Sends a fixed event to the callback; $tag selects the event.
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.$tag) {
            case 0:
                this.$actions.invoke(ChangeDeveloperOptionsUiEvent.INSTANCE);
                return unit;
            case 1:
                this.$actions.invoke(HistoryUiEvent.PayButtonAnimationFinished.instance);
                return unit;
            case 2:
                this.$actions.invoke(OnPersonalAccessibilityPreferencesClicked.INSTANCE);
                return unit;
            default:
                this.$actions.invoke(UiAction.Marker.instance);
                return unit;
        }
    }
}
