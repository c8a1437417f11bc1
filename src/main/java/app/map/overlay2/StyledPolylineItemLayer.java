/*
 * Wraps each PolylineItem in a StyledPolylineItem whose overlay type is
 * StyledPolylineRenderer.PolylineHandle, so one item can stand for either a single polyline or a
 * set of bitmap stamps; StyledPolylineRenderer creates one such layer per z-index.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import com.cytadex.map.LineStyle;

import app.map.overlay.MapItem;
import app.map.overlay.PolylineItem;

public final class StyledPolylineItemLayer extends MapItemLayer {
    public StyledPolylineItemLayer(
            MapLayerHost mapLayerHost, Class itemCls, int zIndex) {
        super(mapLayerHost, itemCls, zIndex);
    }

    @NonNull
    @Override
    public final MapItem2 createItem(@NonNull MapItem item) {
        PolylineItem barItem = (PolylineItem) item;
        return new StyledPolylineItem(barItem);
    }

    public static final class StyledPolylineItem extends MapItem2<PolylineItem, StyledPolylineRenderer.PolylineHandle, LineStyle> {
        public StyledPolylineItem(PolylineItem source) {
            super(source);
        }
    }
}
