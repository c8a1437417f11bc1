/*
 * Replays a TripPlanTimePickerKt.TripPlanDayPicker call using the captured scope, pager state and
 * immutable list, together with the composer that invoke receives.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.collections.immutable.ImmutableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimePickerLambda implements Function2 {
    public final CoroutineScope $coroutineScope;
    public final androidx.compose.foundation.pager.PagerState $pagerState;
    /**
     * The list is forwarded as it was given. The field and the constructor parameter have
     * different names but hold the same object.
     */
    public final ImmutableList $uiModel;

    public TimePickerLambda(CoroutineScope coroutineScope, androidx.compose.foundation.pager.PagerState pagerState, ImmutableList composeContent, int changed) {
        this.$coroutineScope = coroutineScope;
        this.$pagerState = pagerState;
        this.$uiModel = composeContent;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The flags are the constant updateChangedFlags(1), and the second invoke argument is
        // never read. Every replay therefore uses the same mask, whatever flags the caller
        // supplies.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        TripPlanTimePickerKt.TripPlanDayPicker(this.$coroutineScope, this.$pagerState, this.$uiModel, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
