/*
 * Adapts a dialog call to the Function2 shape so it can be replayed later with a Composer: the
 * constructor captures the close callback, window properties, content lambda and changed flags,
 * and invoke passes them to AlertDialogHelper.showAlertDialog.
 */
package app.dialog;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.window.DialogProperties;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogInvoker implements Function2 {
    public DialogInvoker(Function0 onClose, DialogProperties windowProperties, ComposableLambdaImpl content, int changedFlags) {
        this.onClose = onClose;
        this.windowProperties = windowProperties;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        final Composer composer = (Composer)p1;
        int flags = changedFlags;
        // The lowest bit of the captured flags is forced on before RecomposeScopeImplKt.updateChangedFlags transforms them.
        int shuffleBits = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        AlertDialogHelper.showAlertDialog(onClose, windowProperties, content, composer, shuffleBits);
        return Unit.INSTANCE;
    }

    public final Function0 onClose;
    public final DialogProperties windowProperties;
    public final ComposableLambdaImpl content;
    public final int changedFlags;
}
