package com.cytadex.feature.accessibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds the arguments of one AccessibilityOptionItem call so it can be run again later with a new
 * first argument.
 */
public final class AccessibilityToggleRowLambda implements Function2 {
    public final boolean $checked;
    public final int $optionSummaryRes;
    public final int $optionTitleRes;
    public final int $tag;
    public final int $$changed;
    public final Function0 $onToggle;

    public AccessibilityToggleRowLambda(boolean z, int i, int i2, int i3, Function0 function0, int i4) {
        this.$checked = z;
        this.$optionTitleRes = i;
        this.$optionSummaryRes = i2;
        this.$tag = i3;
        this.$onToggle = function0;
        this.$$changed = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer i_2Var = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // A null second argument throws here. Its value is otherwise ignored. The flags passed on
        // are $$changed with bit 0 set, so 6 becomes 7.
        int iShuffleBits = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AccessibilityScreenComposables.AccessibilityOptionItem(this.$checked, this.$optionTitleRes, this.$optionSummaryRes, this.$tag, this.$onToggle, i_2Var, iShuffleBits);
        return Unit.a;
    }
}
