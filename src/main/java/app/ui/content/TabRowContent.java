package app.ui.content;

import androidx.activity.a0_2;
import androidx.compose.runtime.i_2;
import androidx.compose.ui.g_2;

import app.ui.button.ButtonColors;
import app.ui.button.ButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds one ContentItem call on the captured ContentSlots so it can be rerun with a new composer.
 */
public final class TabRowContent implements Function2 {
    public final ButtonStyle $colors;
    public final ButtonColors $contentScale;
    public final g_2 $modifier;
    public final ContentSlots $style;
    public final int $$changed;

    public TabRowContent(ContentSlots contentSlots, g_2 modifier, ButtonStyle buttonStyle, ButtonColors buttonColors, int i) {
        this.$style = contentSlots;
        this.$modifier = modifier;
        this.$colors = buttonStyle;
        this.$contentScale = buttonColors;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        // $colors holds the ButtonStyle and $contentScale the ButtonColors, passed in that order.
        // $$changed gets its low bit set.
        this.$style.ContentItem(this.$modifier, this.$colors, this.$contentScale, composer, a0_2.B(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
