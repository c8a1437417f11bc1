/*
 * Replays a TripPlanDepartureArrival call with two stored long values and the caller's changed
 * flags.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TwoColorLambda implements Function2 {
    public final long $content;
    public final int $this_TripPlanDepartureArrival;
    public final long $title;

    public TwoColorLambda(long j, long j2, int i) {
        // $content and $title are longs, passed as TripPlanDepartureArrival's first and second
        // arguments.
        this.$content = j;
        this.$title = j2;
        // Changed flags; invoke ORs in 1 before updateChangedFlags, so 0 becomes 1.
        this.$this_TripPlanDepartureArrival = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        TripPlanItemsKt.TripPlanDepartureArrival(this.$content, this.$title, composer, RecomposeScopeImplKt.updateChangedFlags(this.$this_TripPlanDepartureArrival | 1));
    }
}
