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
    public final void onLayoutChange(View view, int i2, int i4, int i5, int i6, int i7, int i8, int i9, int i11) {
        LineDetailActivity lineDetailActivity = this.lineDetailActivity;
        BottomSheetBehavior bottomSheetBehavior = lineDetailActivity.bottomSheetBehavior;
        // Keep the peek height while the sheet is being dragged
        if (bottomSheetBehavior.getState() == 1) {
            return;
        }
        // Peek height is the header plus each visible banner, tabs and footer view; a missing
        // header counts as 0. Example: header 120, banner 40, tabs gone, footer 56 gives 216.
        LineDetailFragment lineDetailFragment = lineDetailActivity.lineDetailFragment;
        View headerView = lineDetailFragment.headerView;
        int height = headerView != null ? headerView.getHeight() : 0;
        View view2 = lineDetailFragment.bannerView;
        if (view2 != null && view2.getVisibility() == 0) {
            height += lineDetailFragment.bannerView.getHeight();
        }
        View view3 = lineDetailFragment.tabsView;
        if (view3 != null && view3.getVisibility() == 0) {
            height += lineDetailFragment.tabsView.getHeight();
        }
        View view4 = lineDetailFragment.footerView;
        if (view4 != null && view4.getVisibility() == 0) {
            height += lineDetailFragment.footerView.getHeight();
        }
        bottomSheetBehavior.setPeekHeight(height);
        // Posted rather than run inline, so it runs after this layout callback returns.
        view.post(new CollapsedSheetSettler(lineDetailActivity));
    }
}
