package app.ui.content;

import androidx.activity.a0_2;
import androidx.compose.runtime.i_2;
import androidx.compose.ui.text.g0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import slot.SlotContent;

/**
 * Holds the arguments of one ProvideTextAttributes call. The fields are passed back in constructor
 * order, whatever their names.
 */
public final class InsetContent implements Function2 {
    public final long $bottom;
    public final ContentSlots $bottom$delegate;
    public final int $end;
    public final g0_2 $end$delegate;
    public final SlotContent $zero;

    public InsetContent(ContentSlots contentSlots, long j, g0_2 textStyle, int i, SlotContent function3, int i2) {
        this.$bottom$delegate = contentSlots;
        this.$bottom = j;
        this.$end$delegate = textStyle;
        this.$end = i;
        this.$zero = function3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        ((Integer) obj2).getClass();
        // The flag argument is built from the constant 1, not from captured state.
        InternalListItems.ProvideTextAttributes(this.$bottom$delegate, this.$bottom, this.$end$delegate, this.$end, this.$zero, composer, a0_2.B(1));
        return Unit.INSTANCE;
    }
}
