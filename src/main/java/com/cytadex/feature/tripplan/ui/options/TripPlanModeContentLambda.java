/*
 * Carries a content mode, an action callback and Compose's changed flags so the call to
 * swapLocationsButton can be replayed when Compose restarts this scope.
 */
package com.cytadex.feature.tripplan.ui.options;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanModeContentLambda implements Function2 {
    public final TripPlanContentUiMode mode;
    public final Function1 onAction;
    public final int changed;

    public TripPlanModeContentLambda(TripPlanContentUiMode tripPlanContentUiMode, Function1 onAction, int changed) {
        this.mode = tripPlanContentUiMode;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
        ((Integer) flagsObject).intValue();
        // OR-ing in 1 sets the lowest bit, which Compose reads as a forced recomposition, so the
        // button redraws even if its arguments look unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        TripPlanContentUiMode tripPlanContentUiMode = this.mode;
        Function1 onAction = this.onAction;
        TripPlanOptionsKt.swapLocationsButton(tripPlanContentUiMode, onAction, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
