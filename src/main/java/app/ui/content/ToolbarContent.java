/*
 * Holds all arguments of an InternalListItems.InternalListItem call: a ContentSlots value, a
 * modifier, sizes, four slots, five longs, four text styles, two line limits and two ints of
 * flags. Each invoke forwards the eighteen stored values in constructor order with the supplied
 * Composer and returns Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class ToolbarContent implements Function2 {
    /**
     * Goes through updateChangedFlags after bit 0 is set, so 0 is passed on as 1.
     */
    public final int $$changed;
    /**
     * Also passed through updateChangedFlags, but without setting bit 0, so the two flag ints are
     * handled differently.
     */
    public final int $$default;
    public final ContentSlots $contentType;
    public final long $headlineColor;
    public final TextStyle $headlineStyle;
    public final SlotContent $leading;
    public final long $leadingColor;
    public final int $leadingMaxLines;
    public final TextStyle $leadingStyle;
    public final long $leadingStyleProp;
    public final Modifier $modifier;
    public final SlotContent $overline;
    public final long $overlineColor;
    public final int $overlineMaxLines;
    public final TextStyle $overlineStyle;
    public final ListItemSizes $sizes;
    public final SlotContent $supporting;
    public final long $supportingColor;
    public final TextStyle $supportingStyle;
    public final SlotContent $trailing;

    /**
     * Assignment follows parameter order, and invoke reads the fields back in that same order, so
     * adding a parameter means updating both places.
     */
    public ToolbarContent(ContentSlots contentSlots, Modifier modifier, ListItemSizes listItemSizes, long j, SlotContent function3, SlotContent function32, long j2, TextStyle leadingStyle, int i, SlotContent function33, long j3, TextStyle overlineStyle, int i2, long j4, TextStyle headlineStyle, SlotContent function34, long j5, TextStyle supportingStyle, int i3, int i4) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Argument order matches the constructor parameter order exactly, from contentSlots
        // through supportingStyle.
        InternalListItems.InternalListItem(this.$contentType, this.$modifier, this.$sizes, this.$leadingColor, this.$leading, this.$trailing, this.$overlineColor, this.$leadingStyle, this.$leadingMaxLines, this.$overline, this.$headlineColor, this.$overlineStyle, this.$overlineMaxLines, this.$supportingColor, this.$headlineStyle, this.$supporting, this.$leadingStyleProp, this.$supportingStyle, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$default));
        return Unit.INSTANCE;
    }
}
