/*
 * Freezes the modifier, the padding, the five Function3 slots and both flag words of one
 * SectionClickListener.layout call, and reissues that call each time it is invoked with a Compose
 * Composer. Nothing is recomputed except the changed flags. The slots are passed in the same
 * leading, center, trailing, header, footer order in which they were captured.
 */
package tags;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;

import functiontypes.Function3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayoutUpdateLambda implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final PaddingValues scope;
    public final Function3 leading;
    public final Function3 center;
    public final Function3 trailing;
    public final Function3 header;
    public final Function3 footer;
    public final int changedFlags;
    public final int defaultFlags;

    public LayoutUpdateLambda(androidx.compose.ui.Modifier modifier, PaddingValues scope, Function3 leading, Function3 center, Function3 trailing, Function3 header, Function3 footer, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.scope = scope;
        this.leading = leading;
        this.center = center;
        this.trailing = trailing;
        this.header = header;
        this.footer = footer;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The cast throws ClassCastException for an argument that is not a Composer. The Integer
        // argument is checked for null and type but is not passed on.
        androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // Bit 0 is always set before RecomposeScopeImplKt.updateChangedFlags; defaultFlags pass through unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SectionClickListener.layout(this.modifier, this.scope, this.leading, this.center, this.trailing, this.header, this.footer, typedComposer, changed, this.defaultFlags);
        // Unit.INSTANCE is the required Function2 return value.
        return Unit.INSTANCE;
    }
}
