/*
 * Turns marker entries into Google Maps markers for the marker layers. createOverlay reads the
 * zoom style's image, anchored bitmap, alpha and orientation, together with the entry's position
 * and the source's rotation. Bitmap descriptors are looked up in the shared icon cache by image
 * and are created only on a miss. Overlays are removed directly and are tagged with their entry,
 * or with the shared empty tag once detached.
 */
package app.map.overlay2;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cytadex.core.model.image.Image;
import com.cytadex.map.MarkerZoomStyle;

import crash.CrashReporter;
import app.format.Formats;
import app.image.decoder.AnchoredBitmap;
import app.map.overlay.MarkerItem;

public final class MarkerLayer extends CachedBitmapLayer<MarkerLayer, Marker,
        MarkerZoomStyle, MarkerItem, MarkerItemLayer, MarkerItemLayer.MarkerEntry> {
    /**
     * Anchor given as fractions of icon width and height: horizontally centered at the bottom
     * edge, so the icon's bottom middle sits on the position.
     */
    public static final PointF BOTTOM_CENTER_ANCHOR = new PointF(0.5f, 1.0f);

    @Override
    public final Marker createOverlay(@NonNull GoogleMap map,
                                      @NonNull MarkerItemLayer.MarkerEntry item, MarkerZoomStyle style,
                                      int zIndex) {
        Image icon = style.image;
        AnchoredBitmap iconAndAnchor = style.anchoredIcon;
        PointF anchor = iconAndAnchor.anchor;
        // A missing anchor is reported but not fatal; the marker is then drawn with the
        // bottom-center anchor.
        if (anchor == null) {
            IllegalArgumentException error = new IllegalArgumentException("The anchor for marker style icons must be non-null (image " + icon + ")");
            CrashReporter.getInstance().report(error);
            anchor = BOTTOM_CENTER_ANCHOR;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(GoogleMapDelegate.toLatLng(item.position));
        options.rotation(item.source.rotation);

        // Keyed by the style's image rather than the bitmap, so 300 markers sharing one image
        // create the descriptor once, as long as that image stays among the 200 most recently used
        // keys.
        BitmapDescriptor icon2 = this.iconCache.get(icon);
        if (icon2 == null) {
            icon2 = BitmapDescriptorFactory.fromBitmap(iconAndAnchor.bitmap);
            this.iconCache.put(icon, icon2);
        }
        options.icon(icon2);
        options.anchor(anchor.x, anchor.y);

        // Alpha is stored from 0 to 255 and scaled to the 0 to 1 range, so 128 becomes about
        // 0.502.
        options.alpha((float) style.alpha / 255.0f);

        boolean isFlat;
        final int orientation = style.orientation;
        // Orientation 1 keeps the marker facing the screen and 2 lays it flat on the map; any
        // other value throws.
        switch (orientation) {
            case 1: {
                isFlat = false;
                break;
            }
            case 2: {
                isFlat = true;
                break;
            }
            default: {
                throw new IllegalStateException(Formats.concatInt(orientation, "Unknown orientation="));
            }
        }
        options.flat(isFlat);
        options.draggable(false);

        // The layer index becomes the z-index, so markers of higher-index layers draw above lower
        // ones.
        options.zIndex(zIndex);

        return map.addMarker(options);
    }

    @NonNull
    @Override
    public final MarkerItemLayer createLayer(int index) {
        return new MarkerItemLayer(this, MarkerItemLayer.MarkerEntry.class, index);
    }

    @Override
    public final void removeOverlay(@NonNull Marker overlay) {
        overlay.remove();
    }

    @Override
    public final void setOverlayItem(@NonNull Marker overlay, MarkerItemLayer.MarkerEntry item) {
        overlay.setTag(item == null ? EMPTY_TAG : item);
    }
}
