/*
 * Replays a call to TripPlanInfo.InfoText with one stored color, passing fixed flags of 1 through
 * updateChangedFlags instead of the int given to invoke.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ColorLambda implements Function2 {
    public final long $color;

    // The int argument is not kept; the call always uses fixed changed flags.
    public ColorLambda(long j, int i) {
        this.$color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        TripPlanInfo.InfoText(this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(1));
    }
}
