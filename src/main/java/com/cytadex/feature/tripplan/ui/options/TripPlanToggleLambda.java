/*
 * Replays a TripPlanLocationKt.DestinationLocation call with the captured location, mode,
 * mode-change callback, elevation and map-picker handler, plus the composer that invoke receives.
 * Invoke's flag argument is not read, and the stored mask supplies the flags instead.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import com.cytadex.feature.tripplan.model.TripPlanParamLocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanToggleLambda implements Function2 {
    public final int $$changed;
    public final float $elevation;
    public final TripPlanParamLocation $location;
    public final Function1 $onModeChange;
    public final Function0<Unit> $onUseMapPickerClick;
    public final TripPlanContentUiMode $uiMode;

    /**
     * The parameter order matches invoke's call order, with the elevation float placed before the
     * map-picker handler.
     */
    public TripPlanToggleLambda(TripPlanParamLocation location, TripPlanContentUiMode uiMode, Function1 onModeChange, float elevation, Function0<Unit> onUseMapPickerClick, int $$changed) {
        this.$location = location;
        this.$uiMode = uiMode;
        this.$onModeChange = onModeChange;
        this.$elevation = elevation;
        this.$onUseMapPickerClick = onUseMapPickerClick;
        this.$$changed = $$changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The lowest bit is ORed into the stored mask, so a mask of 0 is passed on as
        // updateChangedFlags(1).
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The handler is recast from Function0<Unit> to raw Function0 for the call. All other
        // captured values pass through unchanged.
        TripPlanLocationKt.DestinationLocation(this.$location, this.$uiMode, this.$onModeChange, this.$elevation, (Function0) this.$onUseMapPickerClick, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
