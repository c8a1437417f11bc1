/*
 * Draws the ic_reduce_16 drawable inside a four-argument slot whose second argument is a
 * ButtonStyle. The value from ButtonVariantsKt.contentPadding(style) is passed along, so changes
 * to the style decide whether drawing can be skipped.
 */
package com.cytadex.feature.tripplan.ui.options;

import com.sanjuan.redtulum.R;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;

import app.ui.button.ButtonStyle;
import app.ui.button.ButtonVariantsKt;


import kotlin.Unit;

public final class ReduceIconLambda implements sa0.o_2 {
    @Override
    public final Object invoke(Object scopeArg, Object styleArg, Object composerArg, Object changedArg) {
        ButtonStyle style = (ButtonStyle) styleArg;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // Record whether the style argument changed since the last composition
        if ((intValue & 48) == 0) {
            // Bits 4 and 5 (mask 48) are both clear when the caller has not already reported on
            // the style. In that case the composer is asked, and 32 is recorded for changed or 16
            // for unchanged.
            intValue |= composer.changed(style) ? 32 : 16;
        }
        // Draw the icon unless the composer lets this group be skipped
        if (composer.shouldExecute((intValue & 145) != 144, intValue & 1)) {
            IconKt.a(b2.b_2.a(R.drawable.ic_reduce_16, 0, composer), (String) null, ButtonVariantsKt.contentPadding(style), 0L, composer, 48, 8);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
