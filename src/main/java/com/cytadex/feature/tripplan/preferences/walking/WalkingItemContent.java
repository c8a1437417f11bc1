/*
 * Holds the arguments of the maximum walking time dialog: the dismiss and event callbacks, the
 * list named $submitLabel, the selected minutes and a changed mask. When invoked with a composer,
 * it replays MaxWalkingTimeDialog with them.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlinx.collections.immutable.ImmutableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WalkingItemContent implements Function2 {
    public final int $$changed;
    public final Function0 $onDismissRequest;
    public final Function1 $onEvent;
    public final ImmutableList $submitLabel;
    public final Integer $selectedMinutes;

    public WalkingItemContent(Function0 onDismissRequest, Function1 onEvent, ImmutableList submitLabel, Integer selectedMinutes, int changed) {
        this.$onDismissRequest = onDismissRequest;
        this.$onEvent = onEvent;
        this.$submitLabel = submitLabel;
        this.$selectedMinutes = selectedMinutes;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        ((Integer) flagsObj).intValue();
        // OR-ing the stored mask with 1 sets the force bit, so a mask of 0 becomes 1 and the
        // dialog recomposes instead of skipping.
        WalkingPreferencesScreens.MaxWalkingTimeDialog(this.$onDismissRequest, this.$onEvent, this.$submitLabel, this.$selectedMinutes, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
