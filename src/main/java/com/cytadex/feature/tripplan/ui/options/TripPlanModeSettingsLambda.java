/*
 * Replays morePreferencesBadge with a stored count, content mode and action callback when Compose
 * restarts this recomposition scope, passing along the changed flags captured at the original
 * call.
 */
package com.cytadex.feature.tripplan.ui.options;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanModeSettingsLambda implements Function2 {
    public final int count;
    public final TripPlanContentUiMode mode;
    public final Function1 onAction;
    public final int changed;

    /**
     * The constructor takes changed before the mode and callback, in a different order from the
     * fields, so callers must follow this parameter order.
     */
    public TripPlanModeSettingsLambda(int count, int changed, TripPlanContentUiMode tripPlanContentUiMode, Function1 onAction) {
        this.count = count;
        this.mode = tripPlanContentUiMode;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
        ((Integer) flagsObject).intValue();
        // The lowest bit forces recomposition, as in the other restart lambdas here; the incoming
        // flags argument is not used.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int count = this.count;
        TripPlanContentUiMode tripPlanContentUiMode = this.mode;
        TripPlanOptionsKt.morePreferencesBadge(count, tripPlanContentUiMode, this.onAction, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
