/*
 * Composable trailing label for a text button row that shows the localized minutes unit string. It
 * receives the row scope and button style, passes them with the flags through ParameterChecks,
 * then either composes the text or skips.
 */
package com.cytadex.feature.tripplan.preferences.walking;

import com.sanjuan.redtulum.R;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.ui.button.ButtonStyle;

import checks.ParameterChecks;


import functiontypes.QuadFunction;

import kotlin.Unit;

import resources.StringLookup;

public final class TrailingMinutesLabel implements QuadFunction {
    public final int $$changed;

    public TrailingMinutesLabel(int changed) {
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object scopeObj, Object styleObj, Object composerObj, Object flagsObj) {
        RowScope rowScope = (RowScope) scopeObj;
        ButtonStyle buttonStyle = (ButtonStyle) styleObj;
        Composer composer = (Composer) composerObj;
        // checkedInt receives the scope and the style, each with its parameter name, together with
        // the boxed flags. Its int result serves as the flags below.
        int flags = ParameterChecks.checkedInt((Integer) flagsObj, rowScope, "$this$TrailingTextButtonLabel", buttonStyle, "");
        // This tests bits 0 and 7. Flags 128 allow a skip; flags 129 or 0 run the body.
        if (composer.shouldExecute((flags & 0x81) != 128, flags & 1)) {
            // The unit string is formatted with an empty argument array and passed, with the
            // composer, to TextKt.b.
            TextKt.b(StringLookup.formattedString(R.string.units_min, new Object[0], composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
