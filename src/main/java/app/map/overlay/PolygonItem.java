/*
 * Polygon map item whose outer ring is the data; unlike the polygon and the style, the holes list
 * is not marked non-null.
 */
package app.map.overlay;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.Polygon;
import com.cytadex.map.PolygonStyle;

import java.util.List;

public final class PolygonItem extends MapItem<Polygon, PolygonStyle> {
    public final List<Polygon> holes;

    public PolygonItem(Object extra, @NonNull Polygon polygon, List<Polygon> holes, @NonNull ItemStyle<PolygonStyle> itemStyle) {
        super(extra, polygon, itemStyle);
        this.holes = holes;
    }
}
