package linedetail;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cytadex.app.linedetail.ui.LineDetailActivity;

/**
 * Kind 21 of the merged runnable {@code androidx.appcompat.widget.t0_2}, which the first commit does not hold: posted by
 * {@link BottomSheetPeekListener} once it has set the sheet's peek height, it moves a collapsed sheet to that new height
 * (a sheet in another state keeps its place).
 */
public final class CollapsedSheetSettler implements Runnable {

    public final LineDetailActivity lineDetailActivity;

    public CollapsedSheetSettler(LineDetailActivity lineDetailActivity) {
        this.lineDetailActivity = lineDetailActivity;
    }

    @Override
    public void run() {
        BottomSheetBehavior<?> behavior = lineDetailActivity.bottomSheetBehavior;
        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
