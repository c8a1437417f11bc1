/*
 * Captures twelve values for ListItemKt.ListItemSurface: a modifier, five two-argument content
 * functions, four floats, PaddingValues and a long. Each invoke passes them in constructor order
 * with the supplied Composer and flags updateChangedFlags(1), returning Unit. ButtonRowContent
 * calls the same ListItemSurface directly with values it derives during composition.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpacedContent implements Function2 {
    public final Function2 $content;
    public final Modifier $contentType;
    public final float $leadingStyle;
    public final Function2 $modifier;
    public final Function2 $overline;
    public final long $paddingValues;
    public final PaddingValues $sizes;
    public final Function2 $supportingStyle;
    public final Function2 $leadingContent;
    public final float $leadingMaxLines;
    public final float $changed;
    public final float $$default;

    public SpacedContent(Modifier modifier, Function2 function2, Function2 function22, Function2 function23, Function2 function24, Function2 function25, float f, PaddingValues padding, float f2, long j, float f3, float f4, int i) {
        this.$contentType = modifier;
        this.$modifier = function2;
        this.$supportingStyle = function22;
        this.$content = function23;
        this.$leadingContent = function24;
        this.$overline = function25;
        // Seventh argument of the call; ListItemSurface receives it in the position where
        // ButtonRowContent passes minHeight.
        this.$leadingMaxLines = f;
        this.$sizes = padding;
        this.$leadingStyle = f2;
        // The only long, forwarded tenth, where ButtonRowContent passes its bottomPadding.
        this.$paddingValues = j;
        this.$changed = f3;
        this.$$default = f4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        ListItemKt.ListItemSurface(this.$contentType, this.$modifier, this.$supportingStyle, this.$content, this.$leadingContent, this.$overline, this.$leadingMaxLines, this.$sizes, this.$leadingStyle, this.$paddingValues, this.$changed, this.$$default, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
