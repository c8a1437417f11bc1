/*
 * Replays a TripPlanTime call with three stored color values and fixed flags of 7, ignoring both
 * the constructor's int and invoke's int.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThreeColorLambda implements Function2 {
    public final long $costColor;
    public final long $labelColor;
    public final long $timeColor;

    // The int argument is not kept; the call always uses fixed changed flags.
    public ThreeColorLambda(long j, int i, long j2, long j3) {
        // The int between the first and second long is dropped, so j2 and j3 become the time and
        // label colors.
        this.$costColor = j;
        this.$timeColor = j2;
        this.$labelColor = j3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Argument order is cost, time, label, matching the order of the constructor's longs.
        TripPlanItemsKt.TripPlanTime(this.$costColor, this.$timeColor, this.$labelColor, composer, RecomposeScopeImplKt.updateChangedFlags(7));
    }
}
