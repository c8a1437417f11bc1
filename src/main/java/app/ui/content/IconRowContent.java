/*
 * Stores a modifier, a trailing slot, list item sizes and a color, and on each invoke calls
 * ListItemComposables.ListItemWithTrailing with them and the given Composer, using
 * updateChangedFlags of a fixed constant as flags, then returns Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class IconRowContent implements Function2 {
    public final long $color;
    public final Modifier $modifier;
    public final SlotContent $trailing;
    public final ListItemSizes $sizes;

    public IconRowContent(Modifier modifier, SlotContent function3, ListItemSizes listItemSizes, long j, int i) {
        this.$modifier = modifier;
        this.$trailing = function3;
        this.$sizes = listItemSizes;
        this.$color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ListItemComposables.ListItemWithTrailing(this.$modifier, this.$trailing, this.$sizes, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(385));
        return Unit.INSTANCE;
    }
}
