package com.cytadex.feature.accessibility;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds the arguments of one AccessibilityContent call so it can be run again with a new first
 * argument.
 */
public final class AccessibilityStateLambda implements Function2 {
    public final androidx.compose.foundation.layout.PaddingValues $modifier;
    public final Function1 $onEvent;
    public final int $$changed;
    public final AccessibilityPreferencesUiState $state;

    public AccessibilityStateLambda(AccessibilityPreferencesUiState accessibilityPreferencesUiState, Function1 function1, androidx.compose.foundation.layout.PaddingValues e0_2Var, int i) {
        this.$state = accessibilityPreferencesUiState;
        this.$onEvent = function1;
        this.$modifier = e0_2Var;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer i_2Var = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming integer is ignored. The stored $$changed with bit 0 forced on is passed
        // instead, so 0 becomes 1.
        int iShuffleBits = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AccessibilityScreenComposables.AccessibilityContent(this.$state, this.$onEvent, this.$modifier, i_2Var, iShuffleBits);
        return Unit.a;
    }
}
