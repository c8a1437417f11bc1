/*
 * Reacts to scrolling of the bottom sheet content. It lifts the app bar whenever the content is
 * scrolled away from the top, and it completes a sheet state change that NavigationClickListener
 * queued in view tags.
 */
package app.click2;

import com.sanjuan.redtulum.R;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;


import com.google.android.material.bottomsheet.BottomSheetBehavior;

import logging.Logger;

public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    @NonNull
    public final ToolbarBottomSheetDialog bottomSheetDialog;

    public ScrollChangeListener(@NonNull ToolbarBottomSheetDialog bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public final void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Logger.log("ToolBarBottomSheetDialog", "onNestedScrollChange: scrollY=%s", scrollY);

        ToolbarBottomSheetDialog dialog = bottomSheetDialog;

        // Any positive offset lifts the app bar; returning to 0 lowers it again.
        dialog.appBar.setLifted(scrollY > 0);

        Integer state = (Integer) v.getTag(R.id.view_tag_param1);
        Integer targetScrollY = (Integer) v.getTag(R.id.view_tag_param2);

        // Apply a pending sheet state once the scroll reached its target position
        BottomSheetBehavior behavior = dialog.behavior;
        // behavior stays null until onActivityCreated runs, so a scroll before then skips this
        // step. The tags are cleared before setState, so a later scroll event at the same position
        // cannot apply the state twice.
        if ((behavior != null) && (state != null) && (targetScrollY != null) && (targetScrollY.intValue() == scrollY)) {
            v.setTag(R.id.view_tag_param1, null);
            v.setTag(R.id.view_tag_param2, null);
            behavior.setState(state.intValue());
        }
    }
}
