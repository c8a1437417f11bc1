/*
 * Captures every argument of a ComposeBannerContent.Content call so the call can be replayed later
 * through Function2.invoke with the Composer supplied at that time. The nine content parameters
 * are stored unchanged in final fields. Only the changed flags are transformed at call time, and
 * the default flags go through as captured.
 */
package app.dialog;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.DialogProperties;

import functiontypes.Function4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScaffoldInvoker implements Function2 {
    public ScaffoldInvoker(Function0 onDismiss, Modifier modifier, PaddingValues paddingValues, DialogProperties windowProperties, Function4 header, Function4 body, Function4 footer, Function4 overlay, Function4 background, int changedFlags, int defaultFlags) {
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.paddingValues = paddingValues;
        this.windowProperties = windowProperties;
        this.header = header;
        this.body = body;
        this.footer = footer;
        this.overlay = overlay;
        this.background = background;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        final Composer composer = (Composer)p1;
        int flags = changedFlags;
        // The lowest bit of the captured flags is forced on before RecomposeScopeImplKt.updateChangedFlags, while defaultFlags
        // passes through unchanged.
        int shuffleBits = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ComposeBannerContent.Content(onDismiss, modifier, paddingValues, windowProperties, header, body, footer, overlay, background, composer, shuffleBits, defaultFlags);
        return Unit.INSTANCE;
    }

    public final Function0 onDismiss;
    public final Modifier modifier;
    public final PaddingValues paddingValues;
    public final DialogProperties windowProperties;
    public final Function4 header;
    public final Function4 body;
    public final Function4 footer;
    public final Function4 overlay;
    public final Function4 background;
    public final int changedFlags;
    /**
     * Content takes defaultFlags as its own argument, so it is kept apart from changedFlags and
     * never combined with it.
     */
    public final int defaultFlags;
}
