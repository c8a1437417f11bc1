/*
 * Captures the arguments for InternalListItems.ProvideTextAttributes and repeats that call on each
 * invoke with the supplied Composer and flags updateChangedFlags(1), returning Unit.
 */
package app.ui.content;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

public final class InsetContent implements Function2 {
    public final long $bottom;
    /**
     * Forwarded first, followed in constructor order by $bottom, $end$delegate, $end and $zero.
     */
    public final ContentSlots $bottom$delegate;
    public final int $end;
    public final TextStyle $end$delegate;
    public final SlotContent $zero;

    public InsetContent(ContentSlots contentSlots, long j, TextStyle textStyle, int i, SlotContent function3, int i2) {
        this.$bottom$delegate = contentSlots;
        this.$bottom = j;
        this.$end$delegate = textStyle;
        // The int goes in the fourth position, the same place LabeledContent's stored int takes in
        // its own ProvideTextAttributes call.
        this.$end = i;
        this.$zero = function3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        InternalListItems.ProvideTextAttributes(this.$bottom$delegate, this.$bottom, this.$end$delegate, this.$end, this.$zero, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
