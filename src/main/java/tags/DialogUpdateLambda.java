/*
 * Stores the receiver and every argument of one SmsActionButton.ButtonWithContent call, including
 * the content lambda and both flag words, and repeats that call whenever it is invoked with a
 * Compose Composer. Only changedFlags is recomputed on each call. defaultFlags and the other
 * captured values are forwarded exactly as they were given to the constructor.
 */
package tags;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.ui.button.ButtonColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogUpdateLambda implements Function2 {
    public final SmsActionButton state;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final ButtonColors config;
    public final ComposableLambdaImpl content;
    public final int changedFlags;
    public final int defaultFlags;

    public DialogUpdateLambda(SmsActionButton state, Function0 onClick, androidx.compose.ui.Modifier modifier, ButtonColors config, ComposableLambdaImpl content, int changedFlags, int defaultFlags) {
        this.state = state;
        this.onClick = onClick;
        this.modifier = modifier;
        this.config = config;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The first argument must be a Composer or this cast throws. The value of the Integer
        // argument does not reach ButtonWithContent.
        androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // Bit 0 is always set before RecomposeScopeImplKt.updateChangedFlags; defaultFlags pass through unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        this.state.ButtonWithContent(this.onClick, this.modifier, this.config, this.content, typedComposer, changed, this.defaultFlags);
        // Returns Unit.INSTANCE as the Function2 result.
        return Unit.INSTANCE;
    }
}
