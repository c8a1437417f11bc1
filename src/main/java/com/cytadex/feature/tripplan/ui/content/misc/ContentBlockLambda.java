/*
 * Holds the arguments of one TripPlanLabel call (two color values, text, modifier, optional icon
 * and foreground color) and replays it when invoked with a Composer, so the label can be composed
 * again with the same values.
 */
package com.cytadex.feature.tripplan.ui.content.misc;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.cytadex.feature.tripplan.model.IconModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentBlockLambda implements Function2 {
    public final int $$changed;
    public final long $containerColor;
    public final long $contentColor;
    public final androidx.compose.ui.graphics.Color $foreground;
    public final IconModel $icon;
    public final String $text;
    public final int $this_TripPlanLabel;
    public final Modifier $this_TripPlanLabel$1;

    public ContentBlockLambda(long j, long j2, String str, Modifier modifier, IconModel iconModel, androidx.compose.ui.graphics.Color foreground, int i, int i2) {
        this.$containerColor = j;
        this.$contentColor = j2;
        this.$text = str;
        this.$this_TripPlanLabel$1 = modifier;
        this.$icon = iconModel;
        this.$foreground = foreground;
        // Caller's changed flags; invoke ORs in 1 before updateChangedFlags, so 0 becomes 1.
        this.$$changed = i;
        // This int is the default mask, passed as TripPlanLabel's last argument, not as changed
        // flags.
        this.$this_TripPlanLabel = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        TripPlanMiscKt.TripPlanLabel(this.$containerColor, this.$contentColor, this.$text, this.$this_TripPlanLabel$1, this.$icon, this.$foreground, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$this_TripPlanLabel);
    }
}
