package com.cytadex.feature.accessibility;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds the arguments of one MicromobilityAccessibilityItem call so it can be run again later.
 */
public final class AccessibilityToggleLambda implements Function2 {
    public final boolean $checked;
    public final Function1 $onEvent;
    public final int $$changed;

    public AccessibilityToggleLambda(boolean z, Function1 function1, int i) {
        this.$checked = z;
        this.$onEvent = function1;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer i_2Var = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 of the stored flags is forced on, so 4 becomes 5.
        int iShuffleBits = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AccessibilityScreenComposables.MicromobilityAccessibilityItem(this.$checked, this.$onEvent, i_2Var, iShuffleBits);
        return Unit.a;
    }
}
