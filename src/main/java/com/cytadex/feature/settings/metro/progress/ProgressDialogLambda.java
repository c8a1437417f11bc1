/*
 * Captures a full ChangeMetroProgressLayout call, with its texts, content slot, dismiss and click
 * functions and both flag words, so it can run again with only a new Composer.
 */
package com.cytadex.feature.settings.metro.progress;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Deferred call to ChangeMetroProgressLayout with every captured argument passed through in order.
 */
public final class ProgressDialogLambda implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final Function2 content;
    public final String description;
    public final Function0 onDismiss;
    public final String buttonText;
    public final Function0 onClick;
    /**
     * Invoke forces bit 0 on, so a stored 0 reaches updateChangedFlags as 1.
     */
    public final int changedFlags;
    /**
     * Unlike changedFlags, this value is not changed by invoke.
     */
    public final int extraFlags;

    /**
     * All eight call arguments are stored as given with no null checks, so nulls go straight into
     * the layout call.
     */
    public ProgressDialogLambda(Modifier modifier, String title, String subtitle, Function2 content, String description, Function0 onDismiss, String buttonText, Function0 onClick, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.description = description;
        this.onDismiss = onDismiss;
        this.buttonText = buttonText;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        ChangeMetroProgressScreenKt.ChangeMetroProgressLayout(this.modifier, this.title, this.subtitle, this.content, this.description, this.onDismiss, this.buttonText, this.onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}
