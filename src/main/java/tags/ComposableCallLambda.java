/*
 * Holds a LinesSuggestionsViewModel and the arguments of its update call, and replays that call
 * when invoked with a Compose Composer. The changed flags are rebuilt from the captured value on
 * each invocation, with bit 0 forced on. The Integer argument passed to invoke is only checked and
 * never forwarded.
 */
package tags;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.ui.button.ButtonColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCallLambda implements Function2 {
    public final LinesSuggestionsViewModel state;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final ButtonColors config;
    public final ComposableLambdaImpl content;
    public final int changedFlags;

    public ComposableCallLambda(LinesSuggestionsViewModel state, Function0 onClick, androidx.compose.ui.Modifier modifier, ButtonColors config, ComposableLambdaImpl content, int changedFlags) {
        this.state = state;
        this.onClick = onClick;
        this.modifier = modifier;
        this.config = config;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Passing anything other than a Composer as the first argument throws ClassCastException
        // at this cast.
        androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // Bit 0 of the captured flags is always set before RecomposeScopeImplKt.updateChangedFlags.
        this.state.update(this.onClick, this.modifier, this.config, this.content, typedComposer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        // Unit.INSTANCE is returned to satisfy the Function2 contract.
        return Unit.INSTANCE;
    }
}
