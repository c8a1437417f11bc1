/*
 * Stores a ContentSlots receiver, a modifier, a ButtonStyle, ButtonColors and change flags, and on
 * each invoke calls the receiver's ContentItem with them and the given Composer, then returns
 * Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.ui.button.ButtonColors;
import app.ui.button.ButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TabRowContent implements Function2 {
    public final ButtonStyle $colors;
    public final ButtonColors $contentScale;
    public final Modifier $modifier;
    public final ContentSlots $style;
    /**
     * Forwarded with bit 0 set, so 0 goes to updateChangedFlags as 1.
     */
    public final int $$changed;

    public TabRowContent(ContentSlots contentSlots, Modifier modifier, ButtonStyle buttonStyle, ButtonColors buttonColors, int i) {
        // Used as the receiver, so it must be non-null when invoke runs.
        this.$style = contentSlots;
        this.$modifier = modifier;
        this.$colors = buttonStyle;
        this.$contentScale = buttonColors;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        this.$style.ContentItem(this.$modifier, this.$colors, this.$contentScale, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
