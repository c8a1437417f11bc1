package linedetail;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class SnapToStartSmoothScroller extends LinearSmoothScroller {

    // Snaps the target item to the start of the list
    @Override
    public final int getVerticalSnapPreference() {
        // -1 equals LinearSmoothScroller.SNAP_TO_START; horizontal snapping keeps the default.
        return -1;
    }

    public SnapToStartSmoothScroller(Context context) {
        super(context);
    }
}
