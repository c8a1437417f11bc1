package app.ui.content;

import androidx.activity.a0_2;
import androidx.compose.runtime.i_2;
import androidx.compose.ui.g_2;
import androidx.compose.ui.text.g0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

/**
 * Holds all arguments of one InternalListItem call, plus its two flag words, so it can be rerun
 * with a new composer.
 */
public final class ToolbarContent implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final ContentSlots $contentType;
    public final long $headlineColor;
    public final g0_2 $headlineStyle;
    public final SlotContent $leading;
    public final long $leadingColor;
    public final int $leadingMaxLines;
    public final g0_2 $leadingStyle;
    public final long $leadingStyleProp;
    public final g_2 $modifier;
    public final SlotContent $overline;
    public final long $overlineColor;
    public final int $overlineMaxLines;
    public final g0_2 $overlineStyle;
    public final ListItemSizes $sizes;
    public final SlotContent $supporting;
    public final long $supportingColor;
    public final g0_2 $supportingStyle;
    public final SlotContent $trailing;

    /**
     * invoke passes the fields back in exactly this parameter order. Adding or moving a parameter
     * means updating both lists.
     */
    public ToolbarContent(ContentSlots contentSlots, g_2 modifier, ListItemSizes listItemSizes, long j, SlotContent function3, SlotContent function32, long j2, g0_2 leadingStyle, int i, SlotContent function33, long j3, g0_2 overlineStyle, int i2, long j4, g0_2 headlineStyle, SlotContent function34, long j5, g0_2 supportingStyle, int i3, int i4) {
        this.$contentType = contentSlots;
        this.$modifier = modifier;
        this.$sizes = listItemSizes;
        this.$leadingColor = j;
        this.$leading = function3;
        this.$trailing = function32;
        this.$overlineColor = j2;
        this.$leadingStyle = leadingStyle;
        this.$leadingMaxLines = i;
        this.$overline = function33;
        this.$headlineColor = j3;
        this.$overlineStyle = overlineStyle;
        this.$overlineMaxLines = i2;
        this.$supportingColor = j4;
        this.$headlineStyle = headlineStyle;
        this.$supporting = function34;
        this.$leadingStyleProp = j5;
        this.$supportingStyle = supportingStyle;
        this.$$changed = i3;
        this.$$default = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        // Only $$changed gets its low bit set, so 6 becomes 7. $$default is passed as captured.
        InternalListItems.InternalListItem(this.$contentType, this.$modifier, this.$sizes, this.$leadingColor, this.$leading, this.$trailing, this.$overlineColor, this.$leadingStyle, this.$leadingMaxLines, this.$overline, this.$headlineColor, this.$overlineStyle, this.$overlineMaxLines, this.$supportingColor, this.$headlineStyle, this.$supporting, this.$leadingStyleProp, this.$supportingStyle, composer, a0_2.B(this.$$changed | 1), a0_2.B(this.$$default));
        return Unit.INSTANCE;
    }
}
