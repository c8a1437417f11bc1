/*
 * Polyline map item. The three-argument constructor accepts any data object and casts it to
 * Polyline, so data of another type throws ClassCastException.
 */
package app.map.overlay;

import com.cytadex.commons.geo.Polyline;
import com.cytadex.map.LineStyle;

public final class PolylineItem extends MapItem<Polyline, LineStyle> {
    public PolylineItem() {
        this(null, null, null);
        // Always throws; use the other constructor
        throw null;
    }

    public PolylineItem(Object extra, Object data, ItemStyle style) {
        super(extra, (Polyline) data, style);
    }
}
