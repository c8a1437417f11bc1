/*
 * Re-syncs one item layer with the camera. It records the new visible region and zoom, undraws
 * items that left the view, replaces overlays whose zoom style changed, then draws any item still
 * lacking an overlay. A hidden layer only gets its region and zoom updated.
 */
package app.map.overlay2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.cytadex.map.MapElementZoomStyle;

import java.util.Set;

public final class LayerRefreshCallback implements OnMapReadyCallback {
    public final MapItemLayer layer;

    public LayerRefreshCallback(MapItemLayer layer) {
        this.layer = layer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        MapItemLayer layer = this.layer;
        Set<MapItem2> items = layer.visibleItems;
        layer.visibleRegion = googleMap.getProjection().getVisibleRegion();
        float cameraZoom = googleMap.getCameraPosition().zoom;
        cameraZoom += 1.0f;
        // Compared before storing, so restyling runs only when the offset zoom actually moved; for
        // example, camera zoom 14 becomes 15 and skips restyling if the layer already held 15.
        boolean zoomChanged = cameraZoom != layer.zoom;
        layer.zoom = cameraZoom;
        if (layer.visible) {
            for (MapItem2 item : items) {
                if (!layer.isInRegion(layer.visibleRegion, item)) {
                    layer.removeItem(item);
                } else if (zoomChanged) {
                    MapElementZoomStyle oldStyle = item.style;
                    MapElementZoomStyle newStyle = item.source.style.forZoom(layer.zoom);
                    // Styles are compared by identity. removeItem clears both style and overlay,
                    // which is why the new style is assigned again after it.
                    if (oldStyle != newStyle) {
                        layer.removeItem(item);
                        if (newStyle != null) {
                            item.style = newStyle;
                            MapLayerHost owner = layer.owner;
                            Object overlay2 = owner.createOverlay(googleMap, item, newStyle, layer.layerIndex);
                            owner.setOverlayItem(overlay2, item);
                            item.overlay = overlay2;
                        }
                    }
                }
            }
            // This pass picks up items undrawn above and items never drawn. drawItem queues
            // ItemAddCallback, which rechecks region and style, so items that just left the view
            // or have no style at this zoom stay undrawn.
            for (MapItem2 item : items) {
                if (item.overlay == null) {
                    layer.drawItem(item);
                }
            }
        }
    }
}
