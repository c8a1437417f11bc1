package app.pickup.prefs;

// A copy of kind 0 of app.pickup.prefs.OverlayLayoutChangeListener, whose other kind waits on a
// LineDetailActivity member that has no body.

import android.view.View;

import com.cytadex.map.MapFragment;

/** Keeps the map's content clear of the view laid over its bottom. */
public final class MapPaddingLayoutListener implements View.OnLayoutChangeListener {
    public final MapFragment mapFragment;

    public MapPaddingLayoutListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Bottom map padding equals the view's new height, e.g. top 200 and bottom 350 give 150 px.
        mapFragment.setMapPadding(0, 0, 0, bottom - top);
    }
}
