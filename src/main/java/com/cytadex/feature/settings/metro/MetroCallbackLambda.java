/*
 * Forwards one fixed value to a one-argument callback and returns Unit, with the value chosen by
 * the variant given at construction.
 */
package com.cytadex.feature.settings.metro;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import events.TripPlanUiEvent;

public final class MetroCallbackLambda implements Function0 {
    public final int variant;
    /**
     * Gets the payload on each invoke. Its result is discarded, and Unit is returned in its place.
     */
    public final Function1 callback;

    /**
     * No null check is made here, so a null callback fails only when invoke runs.
     */
    public MetroCallbackLambda(int variant, Function1 callback) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Function1 callback = this.callback;
        // Only variant 0 sends an empty string. Every other variant sends the end of the pay
        // button's animation.
        switch (variant) {
            case 0:
                callback.invoke("");
                return Unit.INSTANCE;
            default:
                callback.invoke(TripPlanUiEvent.PayButtonAnimationFinished.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
