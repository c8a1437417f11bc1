/*
 * Shows the captured text through TripPlanLocationKt.LocationText inside a two-argument composable
 * slot. Drawing can be skipped when the composer permits it.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TripPlanTextSectionLambda implements Function2 {
    public final Function0<Unit> $onClick;
    public final String $text;

    public TripPlanTextSectionLambda(String text, Function0<Unit> onClick) {
        this.$text = text;
        this.$onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The mask here uses only the low two bits. A value of 2 allows skipping, while 0 or 3
        // forces the text to be drawn.
        int intValue = ((Integer) changedArg).intValue();
        // Draw the text unless the composer lets this group be skipped
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            // A colour of 0L is passed with flags 0 and a trailing 2, so only the text and click
            // handler come from this object.
            TripPlanLocationKt.LocationText(this.$text, 0L, (Function0) this.$onClick, composer, 0, 2);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
