/*
 * Keeps a modifier, four slots (overline, headline, supporting and trailing content), list item
 * sizes and a color, and on each invoke passes them in that order with the supplied Composer to
 * ContentScaffold.showScaffold, returning Unit. The flags are updateChangedFlags of a fixed
 * constant rather than a stored value.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class CardContent implements Function2 {
    public final long $color;
    public final Modifier $modifier;
    public final SlotContent $overline;
    public final SlotContent $headline;
    public final SlotContent $supportingContent;
    public final SlotContent $trailingContent;
    public final ListItemSizes $sizes;

    public CardContent(Modifier modifier, SlotContent function3, SlotContent function32, SlotContent function33, SlotContent function34, ListItemSizes listItemSizes, long j, int i) {
        this.$modifier = modifier;
        this.$overline = function3;
        this.$headline = function32;
        this.$supportingContent = function33;
        this.$trailingContent = function34;
        this.$sizes = listItemSizes;
        this.$color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ContentScaffold.showScaffold(this.$modifier, this.$overline, this.$headline, this.$supportingContent, this.$trailingContent, this.$sizes, this.$color, composer, RecomposeScopeImplKt.updateChangedFlags(200113));
        return Unit.INSTANCE;
    }
}
