package app.ui.button;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Deferred call to ButtonVariantsKt.Card (the checkable button). It carries two boolean flags and separate
 * leading and trailing colour sets captured at construction.
 */
public final class SwitchRowLambda implements Function2 {

    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean enabled;
    public final boolean visible;
    public final ButtonStyle state;
    public final ButtonColors leadingColors;
    public final ButtonColors trailingColors;
    public final ComposableLambdaImpl content;

    public SwitchRowLambda(Function0 onClick,
                           androidx.compose.ui.Modifier modifier,
                           boolean enabled,
                           boolean visible,
                           ButtonStyle state,
                           ButtonColors leadingColors,
                           ButtonColors trailingColors,
                           ComposableLambdaImpl content,
                           int changed) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.visible = visible;
        this.state = state;
        this.leadingColors = leadingColors;
        this.trailingColors = trailingColors;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flag value is the fixed constant 12582913. It is odd, so bit 0 is set just as
        // changed | 1 sets it in the other wrappers. The defaults mask is 0: every value is given.
        ButtonVariantsKt.Card(
                this.onClick,
                this.modifier,
                this.enabled,
                this.visible,
                this.state,
                this.leadingColors,
                this.trailingColors,
                (Function4) this.content,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(12582913),
                0);
        return Unit.INSTANCE;
    }
}
