/*
 * Emits map markers and polyline overlays as composable content. For each of three optional
 * markers and two optional overlay lists it opens a replace group whose key depends on whether the
 * value is null, draws the item when present, and closes the group. When the composer allows
 * skipping, the whole body is skipped and the previous output is kept.
 */
package app.map.overlay3;

import androidx.compose.runtime.Composer;

import com.google.maps.android.compose.MarkerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

public final class MarkerIconsContent implements Function2 {
    public final MarkerState startMarker;

    public final MarkerState endMarker;

    public final MarkerState centerMarker;

    public final ImmutableList topContent;

    public final ImmutableList bottomContent;

    public MarkerIconsContent(MarkerState markerState, MarkerState markerState_2, MarkerState markerState_3, ImmutableList composeContent, ImmutableList composeContent_2) {
        this.startMarker = markerState;
        this.endMarker = markerState_2;
        this.centerMarker = markerState_3;
        this.topContent = composeContent;
        this.bottomContent = composeContent_2;
    }

    @Override
    public final Object invoke(Object changed, Object flags) {
        Composer composerJr = (Composer) changed;
        // Runs the body when the low two bits of flags are not 2 or the composer decides it must;
        // flags 3 gives (true, 1) and runs, while flags 2 gives (false, 0) and may skip.
        if (composerJr.shouldExecute((((Integer) flags).intValue() & 3) != 2, ((Integer) flags).intValue() & 1)) {
            MarkerState markerState = this.startMarker;
            // A null marker still opens an empty group under its own key, so the group sequence
            // keeps one slot per item whether or not it is present.
            if (markerState == null)
                composerJr.startReplaceGroup(-1933550542);
            else {
                composerJr.startReplaceGroup(-1933550541);
                // Each marker is drawn with its own lambda: mapContentLambda for the start marker,
                // mapOverlayLambda for the end marker and mapMarkerLambda for the center marker.
                MapContentKt.MapMarker(markerState, MapLambdas.mapContentLambda, composerJr, 0);
            }
            composerJr.endReplaceGroup();
            MarkerState markerState_2 = this.endMarker;
            if (markerState_2 == null)
                composerJr.startReplaceGroup(-1933284345);
            else {
                composerJr.startReplaceGroup(-1933284344);
                MapContentKt.MapMarker(markerState_2, MapLambdas.mapOverlayLambda, composerJr, 0);
            }
            composerJr.endReplaceGroup();
            MarkerState markerState_3 = this.centerMarker;
            if (markerState_3 == null)
                composerJr.startReplaceGroup(-1933066973);
            else {
                composerJr.startReplaceGroup(-1933066972);
                MapContentKt.MapMarker(markerState_3, MapLambdas.mapMarkerLambda, composerJr, 0);
            }
            composerJr.endReplaceGroup();
            ImmutableList composeContent = this.topContent;
            if (composeContent == null) {
                composerJr.startReplaceGroup(-1932858064);
                composerJr.endReplaceGroup();
            } else {
                composerJr.startReplaceGroup(-1932858063);
                // The top list is drawn before the bottom list, in the same order as the markers
                // above.
                MapContentKt.PolylineOverlay(composeContent, composerJr, 0);
                composerJr.endReplaceGroup();
            }
            ImmutableList composeContent_2 = this.bottomContent;
            if (composeContent_2 == null)
                composerJr.startReplaceGroup(-1932777712);
            else {
                composerJr.startReplaceGroup(-1932777711);
                MapContentKt.PolylineOverlay(composeContent_2, composerJr, 0);
            }
            composerJr.endReplaceGroup();
        } else
            composerJr.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
