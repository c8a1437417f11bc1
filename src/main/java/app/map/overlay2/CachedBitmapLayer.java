/*
 * Adds a bounded cache of map bitmap descriptors, keyed by image, to the layer host, so subclasses
 * that build icon overlays can share one descriptor across many items.
 */
package app.map.overlay2;

import android.util.LruCache;

import app.map.overlay.MapItem;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.cytadex.core.model.image.Image;
import com.cytadex.map.MapElementZoomStyle;

/**
 * The cache holds at most 200 entries, and the least recently used one is dropped when a new image
 * is put into a full cache.
 */
public abstract class CachedBitmapLayer<
        GO extends MapLayerHost<GO, O, MEZS, T, ?, GT>,
        O,
        MEZS extends MapElementZoomStyle,
        T extends MapItem<?, MEZS>,
        GIL extends MapItemLayer<GO, O, MEZS, T, GT>,
        GT extends MapItem2<T, O, MEZS>
        > extends MapLayerHost<GO, O, MEZS, T, GIL, GT> {
    // Bitmap descriptors created for icon images, reused between overlays
    public final LruCache<Image, BitmapDescriptor> iconCache = new LruCache<>(200);
}
