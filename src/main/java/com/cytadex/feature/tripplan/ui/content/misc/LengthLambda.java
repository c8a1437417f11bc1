/*
 * Replays one DistanceText call with a stored distance in meters, a unit system, an int argument,
 * a modifier and a color, so the distance text can be composed again with the same values.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.core.model.util.LengthMeasureUnitSystem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LengthLambda implements Function2 {
    public final int $$changed;
    public final long $color;
    public final int $default;
    public final float $meters;
    public final LengthMeasureUnitSystem $units;
    public final int $this_DistanceText;
    public final Modifier $this_DistanceText$1;

    public LengthLambda(float f, LengthMeasureUnitSystem lengthMeasureUnitSystem, int i, Modifier modifier, long j, int i2, int i3) {
        this.$meters = f;
        this.$units = lengthMeasureUnitSystem;
        // Passed as DistanceText's third regular argument, not as flags.
        this.$this_DistanceText = i;
        this.$this_DistanceText$1 = modifier;
        this.$color = j;
        this.$$changed = i2;
        this.$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Only $$changed gets the low bit ORed in; $default goes through unchanged as the default
        // mask.
        TripPlanMiscKt.DistanceText(this.$meters, this.$units, this.$this_DistanceText, this.$this_DistanceText$1, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$default);
    }
}
