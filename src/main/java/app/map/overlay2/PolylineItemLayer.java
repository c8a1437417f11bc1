/*
 * Wraps each PolylineItem it is given in a PolylineLayerItem, which MapItem2 pairs with a Google
 * Maps Polyline and a LineStyle; PolylineLayer creates one such layer per z-index.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.Polyline;
import com.cytadex.map.LineStyle;

import app.map.overlay.MapItem;
import app.map.overlay.PolylineItem;

public final class PolylineItemLayer extends MapItemLayer {
    public PolylineItemLayer(
            MapLayerHost mapLayerHost, Class itemCls, int zIndex) {
        super(mapLayerHost, itemCls, zIndex);
    }

    @NonNull
    @Override
    public final MapItem2 createItem(@NonNull MapItem item) {
        // Any MapItem other than a PolylineItem throws ClassCastException here.
        PolylineItem barItem = (PolylineItem) item;
        return new PolylineLayerItem(barItem);
    }

    public static final class PolylineLayerItem extends MapItem2<PolylineItem, Polyline, LineStyle> {
        public PolylineLayerItem(PolylineItem source) {
            super(source);
        }
    }
}
