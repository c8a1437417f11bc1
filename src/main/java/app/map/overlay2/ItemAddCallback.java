/*
 * Draws one item once the map exists. It is queued through the host's whenMapReady and fills in
 * the layer's region and zoom if no refresh has set them yet. It skips items outside the region,
 * and otherwise creates the overlay for the item's style at the current zoom and links the overlay
 * and the entry both ways.
 */
package app.map.overlay2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.VisibleRegion;
import com.cytadex.map.MapElementZoomStyle;

public final class ItemAddCallback implements OnMapReadyCallback {
    public final MapItemLayer layer;
    public final MapItem2 item;

    public ItemAddCallback(MapItemLayer layer, MapItem2 item) {
        this.layer = layer;
        this.item = item;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        MapItemLayer layer = this.layer;
        if (layer.visibleRegion == null) {
            layer.visibleRegion = googleMap.getProjection().getVisibleRegion();
        }
        if (layer.zoom == -1) {
            // Zoom is stored one above the camera zoom, matching LayerRefreshCallback, so forZoom
            // sees the same value on both paths; -1 marks it as not yet set.
            layer.zoom = googleMap.getCameraPosition().zoom + 1.0f;
        }

        VisibleRegion visibleRegion = layer.visibleRegion;
        MapItem2 item = this.item;
        if (!layer.isInRegion(visibleRegion, item)) {
            return;
        }

        MapElementZoomStyle style = item.source.style.forZoom(layer.zoom);
        // A null style means the item has no look at this zoom, so it stays undrawn with a null
        // overlay.
        if (style != null) {
            item.style = style;
            MapLayerHost owner = layer.owner;
            Object overlay2 = owner.createOverlay(googleMap, item, style, layer.layerIndex);
            owner.setOverlayItem(overlay2, item);
            item.overlay = overlay2;
        }
    }
}
