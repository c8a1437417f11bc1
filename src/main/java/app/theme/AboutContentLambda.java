/*
 * Wraps content in the app theme's composition locals. When composition must run, it provides six
 * values: the enabled flag, the colors, typography and shapes from the spec, text selection colors
 * taken from the colors, and a minimum interactive component size of 24. The wrapped content is
 * then rendered inside them through a remembered composable lambda. When Compose allows skipping,
 * it skips the whole group instead.
 */
package app.theme;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material3.InteractiveComponentSizeKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.ProvidedValue;

import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import units.FloatValue;

public final class AboutContentLambda implements Function2 {
    public final boolean enabled;
    public final ComposableLambdaImpl content;
    public final CytadexColors theme;
    public final CytadexThemeSpec data;

    public AboutContentLambda(boolean z, CytadexColors cytadexColors, CytadexThemeSpec cytadexThemeSpec, ComposableLambdaImpl composableLambdaImpl) {
        this.enabled = z;
        this.theme = cytadexColors;
        this.data = cytadexThemeSpec;
        this.content = composableLambdaImpl;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = (Integer) obj2;
        Unit unit = Unit.INSTANCE;
        // Execution is requested unless the low two bits of changed equal 2. For example, changed
        // 2 lets the composer skip, while 0, 1 or 3 forces the body to run. Bit 1 is passed
        // separately.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            ProvidedValue[] providedValues = new ProvidedValue[6];
            providedValues[0] = ThemeFactory.LocalEnabled.provides(this.enabled);
            providedValues[1] = CytadexColorsKt.LocalCytadexColors.provides(this.theme);
            providedValues[2] = CytadexTypographyLocal.TypographyLocal.provides(this.data.cytadexTypography);
            providedValues[3] = CytadexShapesLocal.ShapesLocal.provides(this.data.cytadexShapes);
            // Selection colors come from the same colors object provided at index 1, so both
            // locals stay consistent.
            providedValues[4] = TextSelectionColorsKt.getLocalTextSelectionColors().provides(this.theme.textSelectionColors);
            providedValues[5] = InteractiveComponentSizeKt.getLocalMinimumInteractiveComponentSize().provides(new FloatValue(24));
            CompositionLocalKt.CompositionLocalProvider(providedValues, ComposableLambdaKt.rememberComposableLambda(-1990706488, true, new AcknowledgementComposableLambda(this.content, 5), composer, 54), composer, 56);
        } else {
            // Skipping to the group end keeps the composer's position correct when the body is not
            // run.
            composer.skipToGroupEnd();
        }
        return unit;
    }
}
