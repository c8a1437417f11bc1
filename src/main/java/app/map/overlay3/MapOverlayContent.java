/*
 * Restarts the map content composable: a Function2 that holds the arguments of one MapContent call
 * and, when Compose invokes it with a Composer, calls MapContent again with the same map state,
 * markers, overlay lists and modifier.
 */
package app.map.overlay3;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.google.maps.android.compose.CameraPositionState;
import com.google.maps.android.compose.MarkerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

public final class MapOverlayContent implements Function2 {
    public final CameraPositionState mapProperties;

    public final MarkerState startMarker;

    public final MarkerState endMarker;

    public final MarkerState centerMarker;

    public final ImmutableList topContent;

    public final ImmutableList bottomContent;

    public final Modifier modifier;

    /**
     * Changed-flags value from the original call, reused on every restart in place of the flags
     * Compose passes.
     */
    public final int changedFlags;

    public MapOverlayContent(CameraPositionState cameraMoveStateHolder, MarkerState markerState, MarkerState markerState_2, MarkerState markerState_3, ImmutableList composeContent, ImmutableList composeContent_2, Modifier modifier, int i6) {
        this.mapProperties = cameraMoveStateHolder;
        this.startMarker = markerState;
        this.endMarker = markerState_2;
        this.centerMarker = markerState_3;
        this.topContent = composeContent;
        this.bottomContent = composeContent_2;
        this.modifier = modifier;
        this.changedFlags = i6;
    }

    @Override
    public final Object invoke(Object changed, Object flags) {
        Composer composerJr = (Composer) changed;
        ((Integer) flags).intValue();
        // The flags argument is ignored. The stored flags are used with bit 0 forced on, so 6
        // becomes 7 (and 7 stays 7) before RecomposeScopeImplKt.updateChangedFlags.
        int i6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Each captured argument goes back in its original order, with the invoking composer and
        // the adjusted flags, so a restart draws the same content.
        MapContentKt.MapContent(this.mapProperties, this.startMarker, this.endMarker, this.centerMarker, this.topContent, this.bottomContent, this.modifier, composerJr, i6);
        return Unit.INSTANCE;
    }
}
