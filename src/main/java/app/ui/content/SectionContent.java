package app.ui.content;

import androidx.activity.a0_2;
import androidx.compose.runtime.i_2;
import androidx.compose.ui.g_2;
import androidx.compose.ui.text.g0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds one TextItem call on $contentType so it can be rerun later with a new composer.
 */
public final class SectionContent implements Function2 {
    public final ContentSlots $contentType;
    public final int $$changed;
    public final int $$default;
    public final long $color;
    public final g_2 $modifier;
    public final int $maxLines;
    public final String $text;
    public final g0_2 $style;

    public SectionContent(ContentSlots contentSlots, String str, g_2 modifier, long j, int i, g0_2 style, int i2, int i3) {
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
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        // TextItem runs on the captured ContentSlots instance, so a null $contentType throws here.
        // The low bit of $$changed is set and $$default is unchanged.
        this.$contentType.TextItem(this.$text, this.$modifier, this.$color, this.$maxLines, this.$style, composer, a0_2.B(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
