/*
 * Captures a modifier, a float width, a long color and two flag words. On each invoke with a
 * Compose Composer it calls EditFavoriteRouteDialog.sizedComposable with them, and the Integer
 * argument is only checked.
 */
package tags;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizedComposableLambda implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final float width;
    public final long color;
    public final int changedFlags;
    public final int defaultFlags;

    public SizedComposableLambda(androidx.compose.ui.Modifier modifier, float width, long color, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.width = width;
        this.color = color;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // Forcing bit 0 turns captured changed flags of 0 into 1 before updateChangedFlags.
        // defaultFlags are forwarded untouched.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EditFavoriteRouteDialog.sizedComposable(this.modifier, this.width, this.color, typedComposer, changed, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
