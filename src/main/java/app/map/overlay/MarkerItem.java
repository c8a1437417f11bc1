/*
 * Map marker whose data is its LatLonE6 position, styled per zoom level through MarkerZoomStyle,
 * and carrying a rotation fixed at construction.
 */
package app.map.overlay;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MarkerZoomStyle;

public final class MarkerItem extends MapItem<LatLonE6, MarkerZoomStyle> {
    public final float rotation;

    /**
     * Same as passing a rotation of 0.
     */
    public MarkerItem(Object extra, LatLonE6 location, ItemStyle<MarkerZoomStyle> itemStyle) {
        this(extra, location, itemStyle, 0.0f);
    }

    public MarkerItem(Object extra, LatLonE6 location, ItemStyle<MarkerZoomStyle> itemStyle, float rotation) {
        super(extra, location, itemStyle);
        this.rotation = rotation;
    }
}
