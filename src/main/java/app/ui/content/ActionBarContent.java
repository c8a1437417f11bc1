/*
 * Captures a modifier, overline and headline slots, list item sizes and a color, and on each
 * invoke replays ListItemComposables.ListItemWithOverline with them and the given Composer,
 * returning Unit. The flags are updateChangedFlags of a fixed constant.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class ActionBarContent implements Function2 {
    /**
     * Forwarded unchanged as the fifth argument, between the sizes and the composer.
     */
    public final long $color;
    public final Modifier $modifier;
    public final SlotContent $overline;
    public final SlotContent $headline;
    public final ListItemSizes $sizes;

    public ActionBarContent(Modifier modifier, SlotContent function3, SlotContent function32, ListItemSizes listItemSizes, long j, int i) {
        this.$modifier = modifier;
        this.$overline = function3;
        this.$headline = function32;
        this.$sizes = listItemSizes;
        this.$color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ListItemComposables.ListItemWithOverline(this.$modifier, this.$overline, this.$headline, this.$sizes, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(385));
        return Unit.INSTANCE;
    }
}
