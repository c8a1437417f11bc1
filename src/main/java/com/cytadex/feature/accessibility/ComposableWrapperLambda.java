package com.cytadex.feature.accessibility;

import androidx.compose.runtime.Composer;

import designsystem.ListItemStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * This wraps AccessibilityListItem. Every constructor argument is captured once and forwarded on
 * each invocation.
 */
public final class ComposableWrapperLambda implements Function2 {
    public final Function0 content;
    public final int value;
    public final Integer optionalValue;
    public final ListItemStyle style;
    public final String text;
    public final int changed;
    public final int defaults;

    public ComposableWrapperLambda(Function0 content, int value, Integer optionalValue, ListItemStyle style, String text, int changed, int defaults) {
        this.content = content;
        this.value = value;
        this.optionalValue = optionalValue;
        this.style = style;
        this.text = text;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only changed gets its low bit set; defaults is forwarded unmodified. For example,
        // changed 8 becomes 9.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 function0 = this.content;
        int value = this.value;
        // This may be null. It is forwarded as is, with no unboxing here, so a null does not fail
        // at this point.
        Integer optionalValue = this.optionalValue;
        ListItemStyle style = this.style;
        String text = this.text;
        int defaults = this.defaults;
        AccessibilityScreenComposables.AccessibilityListItem(function0, value, optionalValue, style, text, composer, updatedChanged, defaults);
        return Unit.INSTANCE;
    }
}
