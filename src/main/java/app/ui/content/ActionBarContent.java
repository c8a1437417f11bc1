package app.ui.content;

import androidx.activity.a0_2;
import androidx.compose.runtime.i_2;
import androidx.compose.ui.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

/**
 * Holds the arguments of one ListItemWithOverline call so it can be rerun with a new composer.
 */
public final class ActionBarContent implements Function2 {
    public final long $color;
    public final g_2 $modifier;
    public final SlotContent $overline;
    public final SlotContent $headline;
    public final ListItemSizes $sizes;

    public ActionBarContent(g_2 modifier, SlotContent function3, SlotContent function32, ListItemSizes listItemSizes, long j, int i) {
        this.$modifier = modifier;
        this.$overline = function3;
        this.$headline = function32;
        this.$sizes = listItemSizes;
        this.$color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws if the second argument is null or not an Integer.
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        // The flag argument is a fixed constant, so no captured state affects it.
        ListItemComposables.ListItemWithOverline(this.$modifier, this.$overline, this.$headline, this.$sizes, this.$color, composer, a0_2.B(385));
        return Unit.INSTANCE;
    }
}
