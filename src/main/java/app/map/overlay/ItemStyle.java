package app.map.overlay;

import com.cytadex.map.MapElementZoomStyle;

/**
 * A map item's style for a zoom range, in hundredths of a zoom level (1500 is zoom 15): from
 * minZoom, inclusive, to maxZoom, exclusive. next holds the style for other zooms, or is null.
 */
public final class ItemStyle<MEZS extends MapElementZoomStyle> {
    public final MEZS style;
    public final int minZoom;
    public final int maxZoom;
    public final ItemStyle<MEZS> next;

    public ItemStyle(MEZS style, int minZoom, int maxZoom, ItemStyle<MEZS> next) {
        this.style = style;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.next = next;
    }

    /**
     * The style whose range holds the zoom, or null where none does, so the item is not drawn.
     */
    public MEZS forZoom(float zoom) {
        int hundredths = Math.round(zoom * 100);
        for (ItemStyle<MEZS> range = this; range != null; range = range.next) {
            if (hundredths >= range.minZoom && hundredths < range.maxZoom) {
                return range.style;
            }
        }
        return null;
    }
}
