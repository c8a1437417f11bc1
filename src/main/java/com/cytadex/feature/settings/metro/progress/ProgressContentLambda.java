/*
 * Stores every argument of a ChangeMetroProgressContent call so the composer can repeat it later.
 * Invoke supplies only the Composer and does not use its own int argument.
 */
package com.cytadex.feature.settings.metro.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProgressContentLambda implements Function2 {
    public final Modifier modifier;
    public final ChangeMetroProgressState state;
    public final Function1 onChange;
    public final Function0 onAction;
    /**
     * Kept from the original call. Invoke ORs in 1 before updateChangedFlags, so 4 becomes 5.
     */
    public final int changedFlags;
    /**
     * Passed through unchanged as the last argument.
     */
    public final int extraFlags;

    public ProgressContentLambda(Modifier modifier, ChangeMetroProgressState state, Function1 onChange, Function0 onAction, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.state = state;
        this.onChange = onChange;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The argument order matches the constructor, except that the Composer goes in before the
        // two flag values.
        ChangeMetroProgressScreenKt.ChangeMetroProgressContent(this.modifier, this.state, this.onChange, this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}
