/*
 * Draws a button label inside a row: an optional icon tinted with the stored color and followed by
 * a style-sized spacer, then the stored text. It receives the row scope, the button style, the
 * Composer and the caller's changed flags, and skips its body when the flags and the Composer
 * allow.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;

import app.ui.button.ButtonStyle;
import app.ui.button.ButtonVariantsKt;

import checks.ParameterChecks;

import functiontypes.QuadFunction;

import iconviews.IconImage;

import com.cytadex.feature.tripplan.model.IconModel;

import kotlin.Unit;

public final class ButtonLabel implements QuadFunction {
    public final IconModel $icon;
    public final androidx.compose.ui.graphics.x_2 $iconColor;
    public final String $text;

    public ButtonLabel(IconModel iconModel, androidx.compose.ui.graphics.x_2 iconColor, String str) {
        this.$icon = iconModel;
        this.$iconColor = iconColor;
        this.$text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        ButtonLabel((RowScope) obj, (ButtonStyle) obj2, (Composer) obj3, (Integer) obj4);
        return Unit.INSTANCE;
    }

    public final void ButtonLabel(RowScope receiver, ButtonStyle buttonStyle, Composer composer, Integer changed) {
        int i = ParameterChecks.checkParameters(changed, receiver, "$this$ButtonLabel", buttonStyle, "style");
        // The style's change state is worked out only when the caller left bits 16 and 32 clear:
        // 32 if the Composer reports a change, 16 if not.
        if ((i & 48) == 0) {
            i |= composer.changed(buttonStyle) ? 32 : 16;
        }
        // The masked value equals 144 only when bits 16 and 128 are set and bit 1 is clear, for
        // example with an unchanged style; the first argument is then false and the Composer may
        // skip to the group end.
        if (composer.shouldExecute((i & 145) != 144, i & 1)) {
            // Each branch opens a replace group with its own key and both share the
            // endReplaceGroup below, so group nesting stays balanced with or without an icon.
            if (this.$icon != null) {
                composer.startReplaceGroup(-1088688403);
                IconImage.Icon(this.$icon, ButtonVariantsKt.contentPadding(buttonStyle), this.$iconColor, composer, 0, 8);
                // Shifting by 3 moves the style's flags into the slot Spacer reads: 32 becomes 4,
                // 16 becomes 2, then masked with 14.
                ButtonVariantsKt.Spacer(buttonStyle, null, composer, i >> 3 & 14);
            } else {
                composer.startReplaceGroup(-1093310937);
            }
            composer.endReplaceGroup();
            TextKt.b(this.$text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            return;
        }
        composer.skipToGroupEnd();
    }
}
