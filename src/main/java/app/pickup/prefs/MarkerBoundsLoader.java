/*
 * Resolves a list of marker images and, once they resolve, zooms the map so a given box fits with
 * the markers' extents as margins. onResolved measures the resolved images with
 * MapImageUtils.computeBounds, adds 16 dp on every side, and passes that rect as insets together
 * with the box to zoomToBounds.
 */
package app.pickup.prefs;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import app.image2.AnchoredBitmap;

import com.cytadex.commons.geo.BoxE6;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.image.ImageCollectionResolver;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapImageUtils;

import java.util.HashMap;
import java.util.List;

public final class MarkerBoundsLoader extends ImageCollectionResolver<AnchoredBitmap> {
    public final Context context;
    public final MapFragment fragment;
    public final BoxE6 bounds;

    /**
     * The first context and fragment go to the superclass. The second pair is kept for the dp
     * conversion and the zoom.
     */
    public MarkerBoundsLoader(Context context, MapFragment mapFragment, List list, Context boundsContext, MapFragment boundsFragment, BoxE6 bounds) {
        super(context, mapFragment, list);
        this.context = boundsContext;
        this.fragment = boundsFragment;
        this.bounds = bounds;
    }

    @Override
    public final void onResolved(@NonNull HashMap hashMap, boolean resolved) {
        Rect insets = MapImageUtils.computeBounds(hashMap.values());
        // At a density of 2, 16 dp becomes 32 px, so each side of the measured rect grows by 32.
        int padding = (int) UiUtils.dpToPixels(this.context, 16.0f);
        insets.left += padding;
        insets.top += padding;
        insets.right += padding;
        insets.bottom += padding;
        this.fragment.zoomToBounds(insets, this.bounds, false);
    }
}
