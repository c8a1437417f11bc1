/*
 * Replays ButtonVariantsKt.ButtonBase, the variant that takes the elevation, shape, border,
 * colors, padding and text style directly. The constructor captures all twelve arguments. invoke
 * supplies the composer it is handed and the stored changed mask with bit 0 set, and passes every
 * other value in the order it was stored.
 */
package app.ui.button;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarLambda implements Function2 {

    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    /**
     * Holds the ButtonElevation, which is passed fourth to ButtonBase.
     */
    public final androidx.compose.material3.ButtonElevation colors;
    /**
     * The Shape, passed right after the elevation.
     */
    public final Shape background;
    public final androidx.compose.foundation.BorderStroke border;
    /**
     * The ButtonColors, passed after the border and before the padding.
     */
    public final ButtonColors state;
    public final PaddingValues padding;
    public final TextStyle textStyle;
    /**
     * Passed as the ComposableLambdaImpl itself, with no cast to a function interface.
     */
    public final ComposableLambdaImpl content;
    /**
     * Raw changed mask; invoke ORs in 1 before updateChangedFlags.
     */
    public final int changed;
    /**
     * Handed to ButtonBase unchanged as its final argument.
     */
    public final int flags;

    public TopBarLambda(Function0 onClick,
                        androidx.compose.ui.Modifier modifier,
                        boolean enabled,
                        androidx.compose.material3.ButtonElevation colors,
                        Shape background,
                        androidx.compose.foundation.BorderStroke border,
                        ButtonColors state,
                        PaddingValues padding,
                        TextStyle textStyle,
                        ComposableLambdaImpl content,
                        int changed,
                        int flags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.background = background;
        this.border = border;
        this.state = state;
        this.padding = padding;
        this.textStyle = textStyle;
        this.content = content;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A null or non-Integer second argument throws at the cast below; an Integer's value is
        // never read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, a stored changed of 6 is sent as updateChangedFlags(7).
        ButtonVariantsKt.ButtonBase(
                this.onClick,
                this.modifier,
                this.enabled,
                this.colors,
                this.background,
                this.border,
                this.state,
                this.padding,
                this.textStyle,
                this.content,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                this.flags);
        return Unit.INSTANCE;
    }
}
