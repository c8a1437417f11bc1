/*
 * Base for map items, pairing an opaque extra object and data of type T with a style bound to a
 * zoom-style type, all held in final fields.
 */
package app.map.overlay;

import com.cytadex.map.MapElementZoomStyle;

public abstract class MapItem<T, MEZS extends MapElementZoomStyle> {
    public final Object extra;
    public final T data;
    public final ItemStyle<MEZS> style;

    public MapItem(Object extra, T data, ItemStyle<MEZS> itemStyle) {
        this.extra = extra;
        this.data = data;
        this.style = itemStyle;
    }
}
