/*
 * Stores one call to WalkingTimeSelectorRow.TripPlanTimeSelector and replays it with the composer
 * that invoke gets. The replay uses the captured modifier, time, index, list, mode and change
 * callback, with flags built from the stored mask.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import com.cytadex.data.tripplan.model.TripPlanTime;
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;
import kotlinx.collections.immutable.ImmutableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanTimeLambda implements Function2 {
    public final int $$changed;
    public final int $index;
    /**
     * This list is forwarded as it was given. The constructor calls it composeContent, but it is
     * the same object.
     */
    public final ImmutableList $model;
    public final androidx.compose.ui.Modifier $modifier;
    public final Function1 $onChange;
    public final TripPlanTime $time;
    public final TripPlanContentUiMode $uiMode;

    /**
     * The parameters are kept in the order invoke forwards them. Reordering the int index or the
     * list at a call site would place them in the wrong slots.
     */
    public TripPlanTimeLambda(androidx.compose.ui.Modifier modifier, TripPlanTime time, int index, ImmutableList composeContent, TripPlanContentUiMode uiMode, Function1 onChange, int $$changed) {
        this.$modifier = modifier;
        this.$time = time;
        this.$index = index;
        this.$model = composeContent;
        this.$uiMode = uiMode;
        this.$onChange = onChange;
        this.$$changed = $$changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Bit 0 is set on the stored mask before updateChangedFlags is applied, so a mask of 8 is
        // passed as updateChangedFlags(9).
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        WalkingTimeSelectorRow.TripPlanTimeSelector(this.$modifier, this.$time, this.$index, this.$model, this.$uiMode, this.$onChange, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
