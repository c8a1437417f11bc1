/*
 * Replays a call to ButtonVariantsKt.StyledButton whose body is a ButtonContent model rather than
 * a composable lambda. The constructor captures every argument, and invoke passes them back in the
 * same order with the composer it is handed and the stored changed mask with its lowest bit set.
 */
package app.ui.button;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import functiontypes.ButtonContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardLambda implements Function2 {

    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final ButtonStyle state;
    public final ButtonColors colors;
    public final ButtonContent model;
    /**
     * Caller's changed mask, kept raw so invoke can OR in 1 before updateChangedFlags adjusts it.
     */
    public final int changed;
    /**
     * Passed through untouched as StyledButton's final argument.
     */
    public final int flags;

    public CardLambda(final Function0 onClick, androidx.compose.ui.Modifier modifier, final boolean enabled, final ButtonStyle buttonStyle, final ButtonColors buttonColors, final ButtonContent model, final int changed, final int flags) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.state = buttonStyle;
        this.colors = buttonColors;
        this.model = model;
        this.changed = changed;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second an Integer; the Integer's value is
        // never read, so only a null or non-Integer second argument fails, by exception.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Worked value: a stored changed of 4 reaches updateChangedFlags as 5, and 5 stays 5 since
        // bit 0 is already set.
        ButtonVariantsKt.StyledButton(
                this.onClick,
                this.modifier,
                this.enabled,
                this.state,
                this.colors,
                this.model,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                this.flags);
        return Unit.INSTANCE;
    }
}
