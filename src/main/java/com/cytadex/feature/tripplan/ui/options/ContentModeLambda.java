/*
 * Captures the arguments of one OptionsSurface call and replays them with the composer that invoke
 * receives. The stored changed mask, with its lowest bit set, goes through updateChangedFlags on
 * each call. The second invoke argument is never read, so every input comes from the constructor.
 */
package com.cytadex.feature.tripplan.ui.options;

import androidx.compose.runtime.Composer;

import com.cytadex.feature.tripplan.model.TripPlanContentUiMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ContentModeLambda implements Function2 {
    public final int $changed;
    public final boolean $isEnabled;
    public final boolean $isSelected;
    /**
     * The left and right paddings are plain ints. They are forwarded untouched, in the same order
     * the constructor takes them.
     */
    public final int $leftPadding;
    public final androidx.compose.ui.Modifier $modifier;
    public final Function1 $onModeChange;
    public final int $rightPadding;
    public final TripPlanContentUiMode $uiMode;

    /**
     * The parameter order here must match the forwarding order in invoke. Swapping the two int
     * paddings or the two booleans at a call site would compile but pass them to the wrong slots.
     */
    public ContentModeLambda(androidx.compose.ui.Modifier modifier, int leftPadding, int rightPadding, boolean isSelected, boolean isEnabled, TripPlanContentUiMode uiMode, Function1 onModeChange, int changed) {
        this.$modifier = modifier;
        this.$leftPadding = leftPadding;
        this.$rightPadding = rightPadding;
        this.$isSelected = isSelected;
        this.$isEnabled = isEnabled;
        this.$uiMode = uiMode;
        this.$onModeChange = onModeChange;
        this.$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // A stored mask of 0 is handed on as updateChangedFlags(1).
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        TripPlanOptionsSurfaceKt.OptionsSurface(this.$modifier, this.$leftPadding, this.$rightPadding, this.$isSelected, this.$isEnabled, this.$uiMode, this.$onModeChange, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
