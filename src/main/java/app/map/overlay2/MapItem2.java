package app.map.overlay2;

import androidx.annotation.NonNull;

import com.cytadex.map.MapElementZoomStyle;

/**
 * <p>The class corresponding to a {@link app.map.overlay.MapItem} item in the {@link MapItemLayer} context.
 * It holds reference to the corresponding on-map overlay (e.g. {@link com.google.android.gms.maps.model.GroundOverlay
 * GroundOverlay}/{@link com.google.android.gms.maps.model.Marker})
 * and {@link MapElementZoomStyle}.<p>
 */
public abstract class MapItem2<
        T extends app.map.overlay.MapItem<?, MEZS>,
        O,
        MEZS extends MapElementZoomStyle
        > {
    @NonNull
    public final T source;
    /**
     * Both are null while the item is undrawn, and removeItem resets both.
     */
    public O overlay;
    public MEZS style;

    public MapItem2(@NonNull T source) {
        this.source = source;
        this.overlay = null;
        this.style = null;
    }
}
