/*
 * Replays a TripPlanTotalTime call with one stored color and the caller's changed flags.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SingleColorLambda implements Function2 {
    public final long $color;
    public final int $this_TripPlanTotalTime;

    public SingleColorLambda(long j, int i) {
        this.$color = j;
        // Changed flags for the call; invoke ORs in 1 before updateChangedFlags, so 4 becomes 5.
        this.$this_TripPlanTotalTime = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        TripPlanItemsKt.TripPlanTotalTime(this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$this_TripPlanTotalTime | 1));
    }
}
