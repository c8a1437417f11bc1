/*
 * Composable callback taking a `Composer` and an `Int` that renders a captured immutable list one
 * of two ways: variant 0 draws it with `renderRouteChain`, and any other value with
 * `PolylineOverlay`.
 */
package app.tripplan.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlinx.collections.immutable.ImmutableList;
import app.map.overlay3.MapContentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeIntLambda implements Function2 {
    public final int $variant;
    public final ImmutableList $state$inlined;

    public ComposeIntLambda(ImmutableList composeContent, int i2, int i4) {
        this.$variant = i4;
        this.$state$inlined = composeContent;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i4 = this.$variant;
        ImmutableList composeContent = this.$state$inlined;
        switch (i4) {
            case 0:
                TripPlanSectionsKtKt.renderRouteChain(composeContent, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                MapContentKt.PolylineOverlay(composeContent, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
