/*
 * Replays a text item call on a stored ContentSlots instance: each invoke calls
 * $contentType.TextItem with the stored text, modifier, color, line limit and style, the supplied
 * Composer and the two stored ints, returning Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionContent implements Function2 {
    /**
     * Receiver of the call rather than an argument; a null here makes invoke throw
     * NullPointerException.
     */
    public final ContentSlots $contentType;
    /**
     * Bit 0 is set before the flags reach updateChangedFlags, so 2 becomes 3.
     */
    public final int $$changed;
    public final int $$default;
    public final long $color;
    public final Modifier $modifier;
    public final int $maxLines;
    public final String $text;
    public final TextStyle $style;

    public SectionContent(ContentSlots contentSlots, String str, Modifier modifier, long j, int i, TextStyle style, int i2, int i3) {
        this.$contentType = contentSlots;
        this.$text = str;
        this.$modifier = modifier;
        this.$color = j;
        this.$maxLines = i;
        this.$style = style;
        this.$$changed = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        this.$contentType.TextItem(this.$text, this.$modifier, this.$color, this.$maxLines, this.$style, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
