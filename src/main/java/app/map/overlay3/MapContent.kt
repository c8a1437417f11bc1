package app.map.overlay3

import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.GoogleMapComposable
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline as MapPolyline
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.Polyline
import com.cytadex.feature.tripplan.model.TripPlanMap

import kotlin.math.ceil

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

import app.theme.LocalCytadexColors

/** The map with the markers that are set and the two paths, drawn by [MarkerIconsContent]. */
@Composable
fun MapContent(
    cameraMoveState: CameraPositionState,
    startMarker: MarkerState?,
    endMarker: MarkerState?,
    centerMarker: MarkerState?,
    topContent: ImmutableList<LatLng>?,
    bottomContent: ImmutableList<LatLng>?,
    modifier: Modifier,
) {
    val layers = rememberComposableLambda(
        1721901104,
        true,
        MarkerIconsContent(startMarker, endMarker, centerMarker, topContent, bottomContent),
    )
    GoogleMap(modifier = modifier, mergeDescendants = false, cameraPositionState = cameraMoveState) {
        layers(currentComposer, 0)
    }
}

@Composable
fun MapOverlay(
    map: TripPlanMap,
    modifier: Modifier,
) {
    // The camera state is built only the first time or for a new map, so recomposing with the
    // same map keeps the user's camera.
    val cameraState = remember(map) {
        val newState = CameraPositionState()
        // Frames the paths when present, otherwise centers on the end or start location.
        val primaryPath = map.startToIntermediatePolylinePoints
        if (primaryPath != null) {
            // The secondary path's points widen the bounds so both paths fit in one frame.
            val bounds = LatLngBounds.builder()
            for (point in primaryPath.points + map.intermediateToEndPolylinePoints?.points.orEmpty()) {
                bounds.include(point.toLatLng())
            }
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72.0f, Resources.getSystem().displayMetrics)
            // Moves at once when the map is attached, otherwise keeps the update pending.
            newState.move(CameraUpdateFactory.newLatLngBounds(bounds.build(), ceil(padding).toInt()))
        } else {
            // The end location takes priority over the start. If neither is set, newState keeps
            // its initial position.
            val location = map.endDestinationLatLong ?: map.startDestinationLatLong
            if (location != null) {
                newState.position = CameraPosition.fromLatLngZoom(location.toLatLng(), 17.0f)
            }
        }
        newState
    }
    // Each marker and path is remembered separately, so one is rebuilt only when its own input
    // changes.
    MapContent(
        cameraState,
        rememberMarkerState(map.startDestinationLatLong),
        rememberMarkerState(map.endDestinationLatLong),
        rememberMarkerState(map.intermediateDestination),
        rememberPolylinePoints(map.startToIntermediatePolylinePoints),
        rememberPolylinePoints(map.intermediateToEndPolylinePoints),
        modifier,
    )
}

@Composable
@GoogleMapComposable
fun PolylineOverlay(points: ImmutableList<LatLng>) {
    MapPolyline(points = points, color = LocalCytadexColors.current.surfaceInverse)
}

/** A marker at the state's position that shows the content. */
@Composable
@GoogleMapComposable
fun MapMarker(state: MarkerState, content: ComposableLambda) {
    MarkerComposable(state = state) { content(currentComposer, 0) }
}

/** Rebuilt when the position changes. A null position gives null. */
@Composable
fun rememberMarkerState(position: LatLonE6?): MarkerState? =
    remember(position) { position?.let { MarkerState(it.toLatLng()) } }

/** Rebuilt when the polyline changes. A null polyline gives null. */
@Composable
fun rememberPolylinePoints(polyline: Polyline?): ImmutableList<LatLng>? =
    remember(polyline) { polyline?.points?.map(LatLonE6::toLatLng)?.toImmutableList() }
