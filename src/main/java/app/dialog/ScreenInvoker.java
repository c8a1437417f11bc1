/*
 * Defers a call to showModalSheet on a captured AlertDialogScope. The constructor stores that
 * receiver, the close callback, the modifier, the colors, the content and two flag words, and
 * invoke replays the call with the Composer it is given.
 */
package app.dialog;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import app.ui.button.ButtonColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenInvoker implements Function2 {
    public ScreenInvoker(AlertDialogScope state, Function0 onClose, Modifier modifier, ButtonColors sheetState, ComposableLambdaImpl content, int changedFlags, int defaultFlags) {
        this.state = state;
        this.onClose = onClose;
        this.modifier = modifier;
        this.sheetState = sheetState;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        final Composer composer = (Composer)p1;
        int flags = changedFlags;
        // The lowest bit is forced on before RecomposeScopeImplKt.updateChangedFlags, as in the other invokers, and defaultFlags is
        // forwarded as captured.
        int shuffleBits = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        state.showModalSheet(onClose, this.modifier, sheetState, content, composer, shuffleBits, defaultFlags);
        return Unit.INSTANCE;
    }

    public final AlertDialogScope state;
    public final Function0 onClose;
    public final Modifier modifier;
    /**
     * Stored as captured and passed as the fourth argument of showModalSheet.
     */
    public final ButtonColors sheetState;
    public final ComposableLambdaImpl content;
    public final int changedFlags;
    public final int defaultFlags;
}
