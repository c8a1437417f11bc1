/*
 * Keeps a color, a TextStyle and a content lambda. Each time it is invoked with a Compose
 * Composer, it passes them to TextStyleContentKt.ContentWithTextStyle together with changed flags
 * computed inside invoke.
 */
package tags;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextRecomposeLambda implements Function2 {
    public final long $color;
    public final ComposableLambdaImpl $content;
    public final TextStyle $textStyle;

    public TextRecomposeLambda(long color, TextStyle textStyle, ComposableLambdaImpl composableLambdaImpl, int changedFlags) {
        this.$color = color;
        this.$textStyle = textStyle;
        this.$content = composableLambdaImpl;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        // A first argument that is not a Composer throws here. The Integer second argument is only
        // checked and is never forwarded.
        androidx.compose.runtime.Composer typedComposer = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        final int changed = RecomposeScopeImplKt.updateChangedFlags(385);
        TextStyleContentKt.ContentWithTextStyle(this.$color, this.$textStyle, this.$content, typedComposer, changed);
        return Unit.INSTANCE;
    }
}
