/*
 * Runs one of two composable calls chosen at construction: the five-argument constructor sets
 * $r8$classId to 0 and leads to InternalListItems.ProvideTextAttributes, while the one taking an
 * IconModel sets it to 1 and leads to IconViews.IconView. The same Object fields hold different
 * types in each mode, and invoke casts them back according to $r8$classId. Each invoke returns
 * Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import icon.IconSpec.IconModel;
import iconui.IconViews;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class LabeledContent implements Function2 {
    // Selects which of the two merged lambda bodies this instance runs
    public final int $r8$classId;
    /**
     * ContentSlots in mode 0, IconModel in mode 1; the casts in invoke match only the constructor
     * that stored them.
     */
    public final Object $colors;
    public final long $colors$delegate;
    public final Object $modifier$delegate;
    public final Object $placeholder;
    /**
     * In mode 0 this is the constructor's leading int, forwarded as the fourth
     * ProvideTextAttributes argument; in mode 1 it is change flags, forwarded with bit 0 set.
     */
    public final int $$changed;

    public LabeledContent(int i, long j, TextStyle textStyle, ContentSlots contentSlots, SlotContent function3) {
        this.$r8$classId = 0;
        this.$colors = contentSlots;
        this.$colors$delegate = j;
        this.$modifier$delegate = textStyle;
        this.$$changed = i;
        this.$placeholder = function3;
    }

    public LabeledContent(IconModel iconModel, Modifier modifier, long j, String str, int i) {
        this.$r8$classId = 1;
        this.$colors = iconModel;
        this.$modifier$delegate = modifier;
        this.$colors$delegate = j;
        this.$placeholder = str;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.$r8$classId) {
            case 0:
                final ContentSlots contentSlots = (ContentSlots) this.$colors;
                final TextStyle textStyle = (TextStyle) this.$modifier$delegate;
                final SlotContent content = (SlotContent) this.$placeholder;
                composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Unlike mode 1, this branch may skip: when shouldExecute says no, only
                // skipToGroupEnd runs and ProvideTextAttributes is not called.
                if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    InternalListItems.ProvideTextAttributes(contentSlots, this.$colors$delegate, textStyle, this.$$changed, content, composer, 0);
                }
                return Unit.INSTANCE;
            // Any id other than 0 lands here; only the second constructor stores such a value,
            // namely 1.
            default:
                final IconModel iconModel = (IconModel) this.$colors;
                final Modifier modifier = (Modifier) this.$modifier$delegate;
                final String str = (String) this.$placeholder;
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                IconViews.IconView(iconModel, modifier, this.$colors$delegate, str, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
