/*
 * Recomputes the bottom sheet's peek height whenever the observed view is laid out again. It adds
 * the header height to the heights of whichever banner, tabs and footer views exist and are
 * visible. Then it posts a CollapsedSheetSettler to run after the current layout pass.
 */
package linedetail;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.app.linedetail.ui.LineDetailFragment;

public final class BottomSheetPeekListener implements View.OnLayoutChangeListener {

    public final LineDetailActivity lineDetailActivity;

    public BottomSheetPeekListener(LineDetailActivity lineDetailActivity) {
        this.lineDetailActivity = lineDetailActivity;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LineDetailActivity lineDetailActivity = this.lineDetailActivity;
        BottomSheetBehavior bottomSheetBehavior = lineDetailActivity.bottomSheetBehavior;
        // Keep the peek height while the sheet is being dragged
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
            return;
        }
        LineDetailFragment lineDetailFragment = lineDetailActivity.lineDetailFragment;
        View headerView = lineDetailFragment.headerView;
        // A missing header counts as 0. For example, a 120 px header, a hidden banner, 48 px tabs
        // and a 56 px visible footer give a peek height of 224.
        int height = headerView != null ? headerView.getHeight() : 0;
        View bannerView = lineDetailFragment.bannerView;
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            height += lineDetailFragment.bannerView.getHeight();
        }
        View tabsView = lineDetailFragment.tabsView;
        if (tabsView != null && tabsView.getVisibility() == View.VISIBLE) {
            height += lineDetailFragment.tabsView.getHeight();
        }
        View footerView = lineDetailFragment.footerView;
        if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
            height += lineDetailFragment.footerView.getHeight();
        }
        bottomSheetBehavior.setPeekHeight(height);
        // The settler is posted, not run here, so it runs after this layout change has finished.
        view.post(new CollapsedSheetSettler(lineDetailActivity));
    }
}
