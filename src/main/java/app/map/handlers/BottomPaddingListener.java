/*
 * Keeps the map inset in step with the sheet after layout: when the parent view's top or bottom
 * changes, the gap from the sheet's top down to the parent's bottom is sent to the map fragment's
 * q2 as its fourth argument.
 */
package app.map.handlers;

import android.view.View;

public final class BottomPaddingListener implements View.OnLayoutChangeListener {
    public final NearbyCardCoordinator coordinator;
    public final View parent;
    public final View child;

    public BottomPaddingListener(NearbyCardCoordinator coordinator, View parent, View child) {
        this.coordinator = coordinator;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (top != oldTop || bottom != oldBottom) {
            NearbyCardCoordinator coordinator = this.coordinator;
            View parent = this.parent;
            // For example, a 1200 px parent with the sheet's top at 800 gives 400.
            int bottomPadding = parent.getHeight() - this.child.getTop();
            coordinator.mapFragment.q2(0, 0, 0, bottomPadding);
        }
    }
}
