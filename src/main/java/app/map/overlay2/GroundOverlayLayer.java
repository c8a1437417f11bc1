/*
 * Hosts the ground-overlay layers for circle items. It creates item layers per index, turns an
 * entry plus its zoom style into a ground overlay on the map, and removes or retags overlays when
 * items are undrawn. Each overlay's tag points back at its entry, so code that receives the
 * overlay can find the entry again.
 */
package app.map.overlay2;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.cytadex.map.GroundOverlayZoomStyle;

import app.image.decoder.AnchoredBitmap;
import app.map.overlay.CircleItem;

public final class GroundOverlayLayer extends CachedBitmapLayer<GroundOverlayLayer, GroundOverlay,
        GroundOverlayZoomStyle,
        CircleItem, GroundOverlayItemLayer, GroundOverlayItemLayer.GroundOverlayItem> {

    @Override
    @NonNull
    public final GroundOverlayItemLayer createLayer(int index) {
        return new GroundOverlayItemLayer(this, GroundOverlayItemLayer.GroundOverlayItem.class, index);
    }

    @Override
    public final void removeOverlay(@NonNull GroundOverlay overlay) {
        overlay.remove();
    }

    @Override
    public final void setOverlayItem(@NonNull GroundOverlay overlay, GroundOverlayItemLayer.GroundOverlayItem item) {
        // A null item stores the shared empty tag instead; removeItem passes null after deleting
        // the overlay, so the tag no longer references the entry.
        overlay.setTag(item == null ? EMPTY_TAG : item);
    }

    @Override
    public final GroundOverlay createOverlay(@NonNull GoogleMap map, @NonNull GroundOverlayItemLayer.GroundOverlayItem item, GroundOverlayZoomStyle style, int zIndex) {
        GroundOverlayOptions options = new GroundOverlayOptions();
        CircleItem.CircleParams data = item.source.data;
        // Centers the image on the circle's center and sizes it with the data's width and height,
        // in meters as the ground overlay API reads them.
        options.position(data.center.toLatLng(), data.width, data.height);

        options.bearing(0.0f);
        AnchoredBitmap iconAndAnchor = style.anchoredBitmap;
        // Unlike markers, this descriptor is built fresh for each overlay rather than taken from
        // iconCache.
        options.image(BitmapDescriptorFactory.fromBitmap(iconAndAnchor.bitmap));
        PointF anchor = iconAndAnchor.anchor;
        options.anchor(anchor.x, anchor.y);

        return map.addGroundOverlay(options);
    }
}
