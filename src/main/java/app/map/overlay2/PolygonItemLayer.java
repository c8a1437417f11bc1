/*
 * Item layer for polygon items. It adds only the entry type and factory and keeps the base region
 * test, so every polygon counts as in view and is never undrawn by a refresh for leaving the
 * screen.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;

import app.map.overlay.PolygonItem;

import com.google.android.gms.maps.model.Polygon;
import com.cytadex.map.PolygonStyle;

public final class PolygonItemLayer extends MapItemLayer<PolygonLayer, Polygon, PolygonStyle, PolygonItem, PolygonItemLayer.PolygonEntry> {
    public static final class PolygonEntry extends MapItem2<PolygonItem, Polygon, PolygonStyle> {
        public PolygonEntry(PolygonItem item) {
            super(item);
        }
    }

    public PolygonItemLayer(@NonNull PolygonLayer owner, @NonNull Class<PolygonEntry> itemClass, int layerIndex) {
        super(owner, itemClass, layerIndex);
    }

    @Override
    @NonNull
    public final PolygonItemLayer.PolygonEntry createItem(@NonNull PolygonItem item) {
        // The entry starts with no overlay and no style until ItemAddCallback draws it.
        return new PolygonItemLayer.PolygonEntry(item);
    }
}
