package app.map.overlay;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.CircleStyle;

public final class CircleItem extends MapItem<CircleItem.CircleParams, CircleStyle> {

    /**
     * Separate horizontal and vertical radii, so the shape need not be round.
     */
    public static final class CircleParams {
        public final LatLonE6 center;
        public final float radiusX;
        public final float radiusY;

        public CircleParams(LatLonE6 center, float radiusX, float radiusY) {
            this.center = center;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
        }
    }

    public CircleItem() {
        this(null, null, null);
        // Always throws; use the other constructor
        throw null;
    }

    public CircleItem(Object extra, Object data, ItemStyle style) {
        // The cast throws ClassCastException unless data is a CircleParams or null.
        super(extra, (CircleParams) data, style);
    }
}
