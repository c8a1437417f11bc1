package com.cytadex.feature.accessibility;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * This is the same shape as BooleanFlagComposableLambda, but it forwards to WheelchairRoutesItem
 * instead of TrainAssistanceItem.
 */
public final class BooleanFlagComposableLambdaAlt implements Function2 {
    public final Function1 onAction;
    public final boolean enabled;
    public final int changed;

    public BooleanFlagComposableLambdaAlt(boolean enabled, Function1 onAction, int changed) {
        this.enabled = enabled;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit of changed is always set before forwarding, so 2 becomes 3. The unboxed
        // second argument is unused.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        boolean enabled = this.enabled;
        Function1 function1 = this.onAction;
        AccessibilityScreenComposables.WheelchairRoutesItem(enabled, function1, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}
