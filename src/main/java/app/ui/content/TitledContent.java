/*
 * Replays ListItemComposables.ListItemWithSupportingText with a stored modifier, two slots, list
 * item sizes and a color, plus the flags and default mask, using the Composer passed to each
 * invoke, and returns Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class TitledContent implements Function2 {
    public final long $color;
    /**
     * Bit 0 is set before the flags go through updateChangedFlags, so 10 becomes 11.
     */
    public final int $$changed;
    /**
     * Forwarded last without change.
     */
    public final int $$default;
    public final Modifier $modifier;
    public final SlotContent $overline;
    public final ListItemSizes $sizes;
    public final SlotContent $headline;

    public TitledContent(Modifier modifier, SlotContent function3, SlotContent function32, ListItemSizes listItemSizes, long j, int i, int i2) {
        this.$modifier = modifier;
        this.$overline = function3;
        this.$headline = function32;
        this.$sizes = listItemSizes;
        this.$color = j;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ListItemComposables.ListItemWithSupportingText(this.$modifier, this.$overline, this.$headline, this.$sizes, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
