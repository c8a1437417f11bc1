/*
 * Replays a ListItemLayoutKt.ListItemLayout call from stored arguments: a modifier, four slots,
 * sizes, a color and two ints. Each invoke forwards them with the given Composer and returns Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class ChipContent implements Function2 {
    public final long $color;
    /**
     * Forwarded with its lowest bit set, for example 4 as 5, and the result then goes through
     * updateChangedFlags.
     */
    public final int $$changed;
    /**
     * Passed after the flags exactly as given to the constructor, with no bit changes.
     */
    public final int $$default;
    public final Modifier $modifier;
    public final SlotContent $overline;
    public final SlotContent $headline;
    public final SlotContent $supportingContent;
    public final ListItemSizes $sizes;
    public final SlotContent $trailingContent;

    public ChipContent(Modifier modifier, SlotContent function3, SlotContent function32, SlotContent function33, SlotContent function34, ListItemSizes listItemSizes, long j, int i, int i2) {
        this.$modifier = modifier;
        this.$overline = function3;
        this.$headline = function32;
        this.$supportingContent = function33;
        this.$trailingContent = function34;
        this.$sizes = listItemSizes;
        this.$color = j;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ListItemLayoutKt.ListItemLayout(this.$modifier, this.$overline, this.$headline, this.$supportingContent, this.$trailingContent, this.$sizes, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
