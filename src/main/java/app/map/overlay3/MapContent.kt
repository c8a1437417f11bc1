package app.map.overlay3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.b_2
import com.google.maps.android.compose.d2_2
import com.google.maps.android.compose.t1_2
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.Polyline
import com.cytadex.feature.tripplan.history.PreferencesComposableLambda
import com.cytadex.feature.tripplan.model.TripPlanMap

import kotlin.math.ceil

import mapui.ComposableUpdateLambda
import maputil.LatLonE6Mapper
import maputil.MapComposables
import stablecollections.ComposeContent
import stablecollections.ComposeContents
import app.theme.CytadexColors as AppColors
import app.theme.LocalCytadexColors
import viewutil.DisplayUtils

/**
 * changed holds the caller's state bits, one group per parameter; a zero group means this function
 * looks that parameter up itself.
 */
fun MapContent(
    cameraMoveState: b_2,
    startMarker: t1_2?,
    endMarker: t1_2?,
    centerMarker: t1_2?,
    topContent: ComposeContent<LatLng>?,
    bottomContent: ComposeContent<LatLng>?,
    modifier: Modifier?,
    composer: Composer,
    changed: Int
) {
    val composer2 = composer.startRestartGroup(-1103718827)
    var intChanged2: Int
    // When cameraMoveState's group is empty, it becomes 4 if composer2.K reports it, else 2. Each
    // later parameter repeats this with its mask shifted three bits left.
    if ((changed and 6) == 0) {
        intChanged2 = (if (composer2.changed(cameraMoveState)) 4 else 2) or changed
    } else {
        intChanged2 = changed
    }
    if ((changed and 48) == 0) {
        intChanged2 = intChanged2 or if (composer2.changed(startMarker)) 32 else 16
    }
    if ((changed and 384) == 0) {
        intChanged2 = intChanged2 or if (composer2.changed(endMarker)) 256 else 128
    }
    if ((changed and 3072) == 0) {
        intChanged2 = intChanged2 or if (composer2.changed(centerMarker)) 2048 else 1024
    }
    if ((changed and 24576) == 0) {
        intChanged2 = intChanged2 or if (composer2.changed(topContent)) 16384 else 8192
    }
    if ((changed and 196608) == 0) {
        intChanged2 = intChanged2 or if (composer2.changed(bottomContent)) 131072 else 65536
    }
    if ((changed and 1572864) == 0) {
        intChanged2 = intChanged2 or if (composer2.changed(modifier)) 1048576 else 524288
    }
    if (composer2.shouldExecute(intChanged2 and 1, (intChanged2 and 599187) != 599186)) {
        MapComposables.mapView(
            modifier, false, cameraMoveState, null, null, null,
            androidx.compose.runtime.internal.a_2.b(
                1721901104,
                MapLayersContent(startMarker, endMarker, centerMarker, topContent, bottomContent),
                composer2
            ),
            composer2,
            ((intChanged2 shr 18) and 0xe) or ((intChanged2 shl 9) and 0x1c00)
        )
    } else {
        composer2.skipToGroupEnd()
    }
    val scope = composer2.endRestartGroup()
    if (scope != null) {
        // Stores the caller's original changed value, not intChanged2, together with every
        // argument.
        scope.d = MapContentUpdateLambda(
            cameraMoveState, startMarker, endMarker, centerMarker, topContent, bottomContent, modifier, changed
        )
    }
}

fun MapOverlay(
    map: TripPlanMap,
    modifier: Modifier?,
    composer: Composer,
    changed: Int
) {
    val composer2 = composer.startRestartGroup(609893154)
    var intChanged2: Int
    if ((changed and 6) == 0) {
        intChanged2 = (if (composer2.changed(map)) 4 else 2) or changed
    } else {
        intChanged2 = changed
    }
    if ((changed and 48) == 0) {
        intChanged2 = intChanged2 or if (composer2.changed(modifier)) 32 else 16
    }
    if (composer2.shouldExecute(intChanged2 and 1, (intChanged2 and 19) != 18)) {
        // A group value of 4 makes mapChanged true without calling composer2.K, and a value of 2
        // makes it false. Otherwise K decides.
        val mapChanged = ((intChanged2 and 14) xor 6) > 4 && composer2.changed(map) || (intChanged2 and 6) == 4
        var cameraState = composer2.rememberedValue()
        // The camera state is built only the first time or for a new map, so recomposing with the
        // same map keeps the user's camera.
        if (mapChanged || cameraState === Composer.Empty) {
            val newState = b_2.a_2.a()
            cameraState = newState
            // Frames the paths when present, otherwise centers on the end or start location.
            val primaryPath = map.primaryPath
            if (primaryPath != null) {
                var bounds = LatLonE6Mapper.toLatLngBounds(primaryPath.bounds)
                val secondaryPath = map.secondaryPath
                if (secondaryPath != null) {
                    // The secondary path's corners widen bounds so both paths fit in one frame.
                    val extended: LatLngBounds? = bounds
                        .including(LatLonE6Mapper.toLatLngBounds(secondaryPath.bounds).northeast)
                        .including(LatLonE6Mapper.toLatLngBounds(secondaryPath.bounds).southwest)
                    if (extended != null) {
                        bounds = extended
                    }
                }
                val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    ceil(DisplayUtils.toPixels(72.0f, 1)).toInt()
                )
                // Moves at once when the map is attached, otherwise keeps the update pending.
                synchronized(newState.d) {
                    val googleMap = (newState.e as MutableState<Any?>).value as GoogleMap?
                    (newState.g as MutableState<Any?>).value = null
                    if (googleMap == null) {
                        val pendingMove = com.google.maps.android.compose.a_2(cameraUpdate)
                        val previousCallback = (newState.f as MutableState<Any?>).value as b_2.b_3?
                        (newState.f as MutableState<Any?>).value = pendingMove
                    } else {
                        googleMap.moveCamera(cameraUpdate)
                    }
                }
            } else {
                val endLocation = map.endLocation
                if (endLocation != null) {
                    // The end location takes priority over the start. If neither is set, newState
                    // keeps its initial position.
                    val position = CameraPosition.fromLatLngZoom(LatLonE6Mapper.toLatLng(endLocation), 17.0f)
                    newState.b(position)
                } else {
                    val startLocation = map.startLocation
                    if (startLocation != null) {
                        val position = CameraPosition.fromLatLngZoom(LatLonE6Mapper.toLatLng(startLocation), 17.0f)
                        newState.b(position)
                    }
                }
            }
            composer2.updateRememberedValue(cameraState)
        }
        // Each marker and path is remembered separately, so one is rebuilt only when its own input
        // changes.
        MapContent(
            cameraState as b_2,
            rememberMarkerState(map.startLocation, composer2),
            rememberMarkerState(map.endLocation, composer2),
            rememberMarkerState(map.centerLocation, composer2),
            rememberPolylinePoints(map.primaryPath, composer2),
            rememberPolylinePoints(map.secondaryPath, composer2),
            modifier,
            composer2,
            (intChanged2 shl 15) and 0x380000
        )
    } else {
        composer2.skipToGroupEnd()
    }
    val scope = composer2.endRestartGroup()
    if (scope != null) {
        scope.d = PreferencesComposableLambda(map, modifier, changed, 2)
    }
}

fun PolylineOverlay(
    points: ComposeContent<LatLng>,
    composer: Composer,
    changed: Int
) {
    val composer2 = composer.startRestartGroup(1933565866)
    // Unlike the other functions, this one always consults composer2.K and ignores any state the
    // caller passed for points.
    val intChanged2 = (if (composer2.changed(points)) 4 else 2) or changed
    if (composer2.shouldExecute(intChanged2 and 1, (intChanged2 and 3) != 2)) {
        d2_2.a(
            points,
            (composer2.consume(LocalCytadexColors) as AppColors).surfaceInverse,
            null, 2, null, false, null,
            composer2,
            (intChanged2 and 14) or 0x30000
        )
    } else {
        composer2.skipToGroupEnd()
    }
    val scope = composer2.endRestartGroup()
    if (scope != null) {
        scope.d = ComposableUpdateLambda(points, changed, 1)
    }
}

/**
 * Rebuilt when composer.K(position) is true or nothing is stored yet. A null position stores and
 * returns null.
 */
fun rememberMarkerState(
    position: LatLonE6?,
    composer: Composer
): t1_2? {
    val positionChanged = composer.changed(position)
    var markerState = composer.rememberedValue()
    if (positionChanged || markerState === Composer.Empty) {
        markerState = if (position != null) {
            t1_2(LatLonE6Mapper.toLatLng(position))
        } else {
            null
        }
        composer.updateRememberedValue(markerState)
    }
    return markerState as t1_2?
}

/**
 * Rebuilt under the same rule as rememberMarkerState. A null polyline, or null points, stores and
 * returns null.
 */
fun rememberPolylinePoints(
    polyline: Polyline?,
    composer: Composer
): ComposeContent<LatLng>? {
    val polylineChanged = composer.changed(polyline)
    var points = composer.rememberedValue()
    if (polylineChanged || points === Composer.Empty) {
        val polylinePoints = polyline?.points
        points = if (polylinePoints != null) {
            ComposeContents.fromSequence(
                polylinePoints.asSequence().map(com.google.maps.android.compose.j_2(17))
            )
        } else {
            null
        }
        composer.updateRememberedValue(points)
    }
    return points as ComposeContent<LatLng>?
}
