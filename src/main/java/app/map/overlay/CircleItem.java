package app.map.overlay;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.GroundOverlayZoomStyle;

public final class CircleItem extends MapItem<CircleItem.CircleParams, GroundOverlayZoomStyle> {

    /**
     * Separate width and height in metres, so the shape need not be round.
     */
    public static final class CircleParams {
        public final LatLonE6 center;
        public final float width;
        public final float height;

        public CircleParams(LatLonE6 center, float width, float height) {
            this.center = center;
            this.width = width;
            this.height = height;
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
