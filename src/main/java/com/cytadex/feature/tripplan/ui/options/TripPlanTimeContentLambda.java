/*
 * Replays TimeQuickActionsMenu when Compose restarts this scope. It passes the stored trip plan
 * time, selection value, menu configuration, action callback and expanded-state holder.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.MutableState;

import com.cytadex.data.tripplan.model.TripPlanTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanTimeContentLambda implements Function2 {
    public final TripPlanTime time;
    public final int selection;
    public final ImmutableList menuConfig;
    public final Function1 onAction;
    /**
     * The same MutableState instance is handed to every replay, so any value the menu writes stays
     * visible to the code that created this lambda.
     */
    public final MutableState expandedState;
    public final int changed;

    public TripPlanTimeContentLambda(TripPlanTime tripPlanTime, int selection, ImmutableList menuConfig, Function1 onAction, MutableState expandedState, int changed) {
        this.time = tripPlanTime;
        this.selection = selection;
        this.menuConfig = menuConfig;
        this.onAction = onAction;
        this.expandedState = expandedState;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object flagsObject) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObject;
        ((Integer) flagsObject).intValue();
        // Bit 0 forces recomposition; the flags argument Compose supplies on restart is unboxed
        // and dropped.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        TripPlanTime tripPlanTime = this.time;
        int selection = this.selection;
        ImmutableList menuConfig = this.menuConfig;
        WalkingTimeSelectorRow.TimeQuickActionsMenu(tripPlanTime, selection, menuConfig, this.onAction, this.expandedState, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
