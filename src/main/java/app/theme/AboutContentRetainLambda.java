/*
 * Restarts ThemeFactory.CytadexTheme with the arguments it captured. invoke receives a composer
 * and an int, sets the low bit of the stored changed flags, adjusts them with updateChangedFlags
 * and passes the default flags through unchanged.
 */
package app.theme;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AboutContentRetainLambda implements Function2 {
    public final ComposableLambdaImpl content;
    public final int changed;
    public final int changedDefault;
    public final CytadexThemeSpec data;
    public final boolean enabled;
    public final boolean visible;

    public AboutContentRetainLambda(CytadexThemeSpec cytadexThemeSpec, boolean z, boolean z2, ComposableLambdaImpl composableLambdaImpl, int i2, int i3) {
        this.data = cytadexThemeSpec;
        this.enabled = z;
        this.visible = z2;
        this.content = composableLambdaImpl;
        this.changed = i2;
        this.changedDefault = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ThemeFactory.CytadexTheme(this.data, this.enabled, this.visible, this.content, composer, updatedChanged, this.changedDefault);
        return Unit.INSTANCE;
    }
}
