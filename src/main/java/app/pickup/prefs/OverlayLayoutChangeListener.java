/*
 * Layout-change listener whose action depends on kind. Kind 0 treats target as a MapFragment and
 * sets the map's bottom padding to the view's new height. Any other kind treats target as a
 * LineDetailActivity and tells it the layout changed.
 */
package app.pickup.prefs;

import android.view.View;

import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.map.MapFragment;

public final class OverlayLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    /**
     * target must have the type that kind expects, or the cast in onLayoutChange throws
     * ClassCastException.
     */
    public OverlayLayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                MapFragment mapFragment = (MapFragment) target;
                // With top 900 and bottom 1200 the bottom padding becomes 300 px, keeping map
                // content above the view.
                mapFragment.setMapPadding(0, 0, 0, bottom - top);
                return;
            }
            default: {
                LineDetailActivity lineDetailActivity = (LineDetailActivity) target;
                lineDetailActivity.onLayoutChanged();
                return;
            }
        }
    }
}
