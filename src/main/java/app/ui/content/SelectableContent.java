/*
 * Stores a ClickableListItemScope receiver and the arguments for its ClickableListItem method: a
 * click callback, a modifier, a selected flag, a ButtonStyle, ButtonColors and change flags. Each
 * invoke calls that method on the receiver with the supplied Composer and returns Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.ui.button.ButtonColors;
import app.ui.button.ButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectableContent implements Function2 {
    public final ButtonStyle $colors;
    public final ButtonColors $enabled;
    public final ClickableListItemScope $this$ClickableListItem;
    /**
     * Bit 0 is set before updateChangedFlags, so 8 is forwarded as 9.
     */
    public final int $$changed;
    public final Modifier $modifier;
    /**
     * Passed as the third argument, between the modifier and the ButtonStyle.
     */
    public final boolean $selected;
    public final Function0 $onClick;

    public SelectableContent(ClickableListItemScope clickableListItemScope, Function0 function0, Modifier modifier, boolean z, ButtonStyle buttonStyle, ButtonColors buttonColors, int i) {
        this.$this$ClickableListItem = clickableListItemScope;
        this.$onClick = function0;
        this.$modifier = modifier;
        this.$selected = z;
        this.$colors = buttonStyle;
        this.$enabled = buttonColors;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        this.$this$ClickableListItem.ClickableListItem(this.$onClick, this.$modifier, this.$selected, this.$colors, this.$enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
