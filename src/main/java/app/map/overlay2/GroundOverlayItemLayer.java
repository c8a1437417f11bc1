/*
 * Specializes the generic item layer for circle items drawn as ground overlays. Each added circle
 * is wrapped in a plain entry, and the entry counts as in view only while its center lies inside
 * the visible region.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.VisibleRegion;
import com.cytadex.map.GroundOverlayZoomStyle;

import app.geo.LatLngUtils;
import app.map.overlay.CircleItem;

public final class GroundOverlayItemLayer extends MapItemLayer<GroundOverlayLayer, GroundOverlay, GroundOverlayZoomStyle, CircleItem, GroundOverlayItemLayer.GroundOverlayItem> {
    public static final class GroundOverlayItem extends MapItem2<CircleItem, GroundOverlay, GroundOverlayZoomStyle> {

        public GroundOverlayItem(CircleItem item) {
            super(item);
        }
    }

    public GroundOverlayItemLayer(@NonNull GroundOverlayLayer owner, @NonNull Class<GroundOverlayItem> itemClass, int layerIndex) {
        super(owner, itemClass, layerIndex);
    }

    @Override
    @NonNull
    public final GroundOverlayItem createItem(@NonNull CircleItem item) {
        return new GroundOverlayItem(item);
    }

    @Override
    public final boolean isInRegion(@NonNull VisibleRegion region, @NonNull GroundOverlayItem item) {
        // Only the center is tested, so a circle whose center has left the screen is undrawn on
        // the next refresh even if part of its area would still show.
        return LatLngUtils.contains(region, item.source.data.center);
    }
}
