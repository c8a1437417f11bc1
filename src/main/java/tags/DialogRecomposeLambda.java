/*
 * Replays SmsActionButton.Button with a captured click handler, modifier and colors whenever it is
 * invoked with a Compose Composer. The Integer argument is used only for a null and type check.
 */
package tags;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.button.ButtonColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogRecomposeLambda implements Function2 {
    public final SmsActionButton state;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final ButtonColors config;
    public final int changedFlags;

    public DialogRecomposeLambda(SmsActionButton state, Function0 onClick, androidx.compose.ui.Modifier modifier, ButtonColors config, int changedFlags) {
        this.state = state;
        this.onClick = onClick;
        this.modifier = modifier;
        this.config = config;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // Bit 0 is forced on before RecomposeScopeImplKt.updateChangedFlags, so captured flags of
        // 6 reach it as 7, and flags that are already odd stay the same.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        this.state.Button(this.onClick, this.modifier, this.config, typedComposer, changed);
        return Unit.INSTANCE;
    }
}
