/*
 * Replays a TripPlanLocationKt.LocationText call with the captured text, colour and click handler,
 * followed by constant flags and the stored defaults mask.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TripPlanTextLambda implements Function2 {
    public final int $$default;
    /**
     * The colour is a packed long and is forwarded unchanged.
     */
    public final long $color;
    public final Function0<Unit> $onClick;
    public final String $text;

    /**
     * Only the defaults mask is kept from the two trailing ints. It goes in the final argument
     * slot, after the composer and flags.
     */
    public TripPlanTextLambda(String text, long color, Function0<Unit> onClick, int changed, int defaults) {
        this.$text = text;
        this.$color = color;
        this.$onClick = onClick;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The flags are always updateChangedFlags(1). The flags given to invoke are not used.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        TripPlanLocationKt.LocationText(this.$text, this.$color, (Function0) this.$onClick, (Composer) composerArg, updatedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
