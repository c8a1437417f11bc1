/*
 * Handles the toolbar navigation click of a bottom sheet by moving the sheet to hidden or
 * collapsed, first scrolling the content back to the top when it is scrolled down. In the scroll
 * case it only stores the wanted state in view tags, and ScrollChangeListener applies it when the
 * scroll reaches the stored position.
 */
package app.click2;

import com.sanjuan.redtulum.R;
import android.view.View;

import androidx.annotation.NonNull;


import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class NavigationClickListener implements View.OnClickListener {

    @NonNull
    public final ToolbarBottomSheetDialog dialog;

    /**
     * Captured when setupNavigation runs: true hides the sheet on click, false collapses it.
     */
    public final boolean expanded;

    @NonNull
    public final BottomSheetBehavior behavior;

    public NavigationClickListener(@NonNull ToolbarBottomSheetDialog dialog, boolean expanded, @NonNull BottomSheetBehavior behavior) {
        this.dialog = dialog;
        this.expanded = expanded;
        this.behavior = behavior;
    }

    @Override
    public final void onClick(View v) {
        int targetState;
        if (expanded) {
            targetState = BottomSheetBehavior.STATE_HIDDEN;
        } else {
            targetState = BottomSheetBehavior.STATE_COLLAPSED;
        }

        if (dialog.scrollView.getScrollY() > 0) {
            // Scroll to the top first; the state is applied once the scroll reaches the stored position
            dialog.scrollView.setTag(R.id.view_tag_param1, targetState);
            dialog.scrollView.setTag(R.id.view_tag_param2, 0);
            // Scrolls by the negative of the current offsets; for example, scrollY 300 gives
            // smoothScrollBy(0, -300), ending at the top where scrollY equals the stored 0.
            dialog.scrollView.smoothScrollBy(0 - dialog.scrollView.getScrollX(), 0 - dialog.scrollView.getScrollY());
        } else {
            behavior.setState(targetState);
        }
    }
}
