/*
 * Replays ButtonVariantsKt.TextButton with the arguments captured at construction. invoke casts
 * its first argument to the Composer and checks only the type of the second. It then forwards the
 * stored fields in constructor order with the stored changed mask, bit 0 set, and the flags value
 * unchanged.
 */
package app.ui.button;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HeaderLambda implements Function2 {

    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final ButtonStyle state;
    public final ButtonColors colors;
    /**
     * Passed to TextButton as the ComposableLambdaImpl itself, with no cast to a function
     * interface.
     */
    public final ComposableLambdaImpl content;
    /**
     * Raw changed mask; invoke ORs in 1 before updateChangedFlags adjusts it.
     */
    public final int changed;
    /**
     * Reaches TextButton as its last argument with no change.
     */
    public final int flags;

    public HeaderLambda(Function0 onClick,
                        androidx.compose.ui.Modifier modifier,
                        boolean enabled,
                        ButtonStyle state,
                        ButtonColors colors,
                        ComposableLambdaImpl content,
                        int changed,
                        int flags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.state = state;
        this.colors = colors;
        this.content = content;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A null or non-Integer second argument throws at the cast on the next line; an Integer's
        // value is ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, a stored changed of 0 is sent as updateChangedFlags(1).
        ButtonVariantsKt.TextButton(
                this.onClick,
                this.modifier,
                this.enabled,
                this.state,
                this.colors,
                this.content,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                this.flags);
        return Unit.INSTANCE;
    }
}
