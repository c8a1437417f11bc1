/*
 * Shows the localized cancel string as a text label inside a four-argument composable slot,
 * reading only the composer and the changed flags.
 */
package com.cytadex.feature.tripplan.ui.options;

import com.sanjuan.redtulum.R;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;


import kotlin.Unit;

public final class CancelTextButtonLambda implements sa0.o_2 {
    @Override
    public final Object invoke(Object scopeArg, Object styleArg, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // Draw the label unless the composer lets this group be skipped
        if (composer.shouldExecute((intValue & 129) != 128, intValue & 1)) {
            // The label is taken from R.string.cancel through the composer. Every other argument
            // is a fixed constant, and this class has no fields, so no captured state affects what
            // is shown.
            TextKt.b(b2.e_2.b(composer, R.string.cancel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
