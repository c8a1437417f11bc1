/*
 * Replays one PlainText call with stored text, modifier and color, plus the caller's changed flags
 * and default mask.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContentLambda implements Function2 {
    public final long $color;
    public final int $default;
    public final String $text;
    public final int $this_PlainText;
    public final Modifier $this_PlainText$1;

    public TextContentLambda(String str, Modifier modifier, long j, int i, int i2) {
        this.$text = str;
        this.$this_PlainText$1 = modifier;
        this.$color = j;
        // Used as the changed flags, ORed with 1 in invoke; $default is the default mask.
        this.$this_PlainText = i;
        this.$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        TripPlanMiscKt.PlainText(this.$text, this.$this_PlainText$1, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$this_PlainText | 1), this.$default);
    }
}
