/*
 * Lays out a list item row from stored slots, styles and sizes: on each invoke it asks the
 * composer whether to run, and if so wraps five slots with InternalListItems.DecorateContent and
 * hands them, with spacing values from ListItemSizes, to ListItemKt.ListItemSurface. The padding
 * depends on whether a leading icon slot is present, using the layout direction read from the
 * composition. All eighteen fields are final and set once by the constructor, so repeated
 * invocations differ only through the composer and the incoming flags.
 */
package app.ui.content;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.f0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class ButtonRowContent implements Function2 {
    public final long $colors;
    public final ListItemSizes $contentPadding;
    public final int $maxLines;
    public final int $minLines;
    public final Modifier $modifier;
    public final long $prefixColor;
    public final long $suffixColor;
    public final long $textColor;
    public final ContentSlots $textStyle;
    public final SlotContent $trailingIcon;
    public final SlotContent $leadingIcon;
    public final TextStyle $labelStyle;
    public final SlotContent $prefix;
    public final SlotContent $suffix;
    public final TextStyle $placeholderStyle;
    public final TextStyle $supportingStyle;
    public final TextStyle $helperStyle;
    public final long $bottomPadding;

    public ButtonRowContent(SlotContent function3, ListItemSizes listItemSizes, ContentSlots contentSlots, SlotContent function32, long j, TextStyle labelStyle, int i, SlotContent function33, SlotContent function34, long j2, TextStyle placeholderStyle, int i2, long j3, TextStyle supportingStyle, long j4, TextStyle helperStyle, Modifier modifier, long j5) {
        this.$leadingIcon = function3;
        this.$contentPadding = listItemSizes;
        this.$textStyle = contentSlots;
        this.$trailingIcon = function32;
        this.$textColor = j;
        this.$labelStyle = labelStyle;
        this.$maxLines = i;
        this.$prefix = function33;
        this.$suffix = function34;
        this.$prefixColor = j2;
        this.$placeholderStyle = placeholderStyle;
        this.$minLines = i2;
        this.$suffixColor = j3;
        this.$supportingStyle = supportingStyle;
        this.$colors = j4;
        this.$helperStyle = helperStyle;
        this.$modifier = modifier;
        this.$bottomPadding = j5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Unboxing the flags throws NullPointerException if the second argument is null.
        int intValue = (Integer) obj2;
        // o receives whether the low two bits of the flags differ from 2 and the low bit. For
        // example, flags 3 give (true, 1) and flags 6 give (false, 0). When o returns false, D is
        // called and nothing is laid out.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            f0_2 padding;
            // Read through the composer on every executing pass, although only the leading-icon
            // branch below uses it.
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.n);
            SlotContent leadingIcon = this.$leadingIcon;
            ListItemSizes listItemSizes = this.$contentPadding;
            // With a leading slot the padding is rebuilt from a start inset resolved for the layout direction
            if (leadingIcon != null) {
                f0_2 basePadding = listItemSizes.padding;
                float d = PaddingKt.d(basePadding, layoutDirection);
                float f = basePadding.b;
                float f2 = basePadding.d;
                // The rebuilt padding takes the resolved value first, the base's b and d second
                // and fourth, and 0 third; without a leading slot the base padding is passed as it
                // is.
                padding = new f0_2(d, f, 0, f2);
            } else {
                padding = listItemSizes.padding;
            }
            int i = this.$maxLines;
            long j = this.$textColor;
            TextStyle labelStyle = this.$labelStyle;
            ContentSlots contentSlots = this.$textStyle;
            // The first two decorations share maxLines, textColor and labelStyle and differ only
            // in the slot, trailingIcon then prefix; all five share the same ContentSlots.
            ComposableLambdaImpl DecorateContent = InternalListItems.DecorateContent(i, j, labelStyle, contentSlots, this.$trailingIcon);
            ComposableLambdaImpl DecorateContent2 = InternalListItems.DecorateContent(i, j, labelStyle, contentSlots, this.$prefix);
            // The third slot, suffix, uses minLines, prefixColor and placeholderStyle instead.
            ComposableLambdaImpl DecorateContent3 = InternalListItems.DecorateContent(this.$minLines, this.$prefixColor, this.$placeholderStyle, contentSlots, this.$suffix);
            // Built with a line count of 1 and no slot at all, so this decoration receives null
            // content.
            ComposableLambdaImpl DecorateContent4 = InternalListItems.DecorateContent(1, this.$suffixColor, this.$supportingStyle, contentSlots, null);
            // leadingIcon is decorated last with one line, and its nullness also chose the padding
            // above.
            ComposableLambdaImpl DecorateContent5 = InternalListItems.DecorateContent(1, this.$colors, this.$helperStyle, contentSlots, leadingIcon);
            float f3 = listItemSizes.trailingContentStartPadding;
            float f4 = listItemSizes.minHeight;
            float f5 = listItemSizes.contentSpacing;
            float f6 = listItemSizes.leadingContentEndPadding;
            // Arguments go in this order: modifier, the five decorations, minHeight, padding,
            // contentSpacing, bottomPadding, leadingContentEndPadding,
            // trailingContentStartPadding, then the composer and flags 0.
            ListItemKt.ListItemSurface(this.$modifier, DecorateContent, DecorateContent2, DecorateContent3, DecorateContent4, DecorateContent5, f4, padding, f5, this.$bottomPadding, f6, f3, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
