/*
 * Replays a TripPlanLocationKt.IntermediateStopLocation call with the captured location, mode,
 * mode-change callback and elevation, plus the composer that invoke is given. Nothing but the
 * composer varies between replays.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import com.cytadex.feature.tripplan.model.TripPlanParamLocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanLocationLambda implements Function2 {
    public final float $elevation;
    public final TripPlanParamLocation $location;
    public final Function1 $onModeChange;
    public final TripPlanContentUiMode $uiMode;

    /**
     * The four fields are copied in the same order that invoke passes them on. A different order
     * here would shift values into the wrong slots.
     */
    public TripPlanLocationLambda(TripPlanParamLocation tripPlanParamLocation, TripPlanContentUiMode tripPlanContentUiMode, Function1 function1, float elevation, int changed) {
        this.$location = tripPlanParamLocation;
        this.$uiMode = tripPlanContentUiMode;
        this.$onModeChange = function1;
        // The elevation is a primitive float. It is forwarded unchanged as the fourth argument.
        this.$elevation = elevation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The flags are always updateChangedFlags(1), because the value passed as invoke's second
        // argument is not read.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        TripPlanLocationKt.IntermediateStopLocation(this.$location, this.$uiMode, this.$onModeChange, this.$elevation, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
