/*
 * Follows the sheet's state and slide events to show or hide the dialog toolbar, and cancels the
 * dialog once the sheet is hidden. Slide events only matter while the sheet settles and the
 * content can scroll. The state method arms this by setting slideOffset; the slide method then
 * captures the first offset as a reference and compares later ones against it.
 */
package app.click2;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import logging.Logger;

public final class SheetStateCallback extends BottomSheetBehavior.d_2 {

    @NonNull
    public final ToolbarBottomSheetDialog bottomSheetDialog;

    /**
     * Holds the negative sentinel (ignore slides), the positive sentinel (take the next slide as
     * the reference) or the reference offset itself.
     */
    public float slideOffset = -2.1474836E9F;

    public SheetStateCallback(@NonNull ToolbarBottomSheetDialog bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public final void b(@NonNull View bottomSheet, float slideOffset) {
        float lastOffset = this.slideOffset;

        Logger.log("ToolBarBottomSheetDialog", "onSlide: %s", slideOffset);
        if (lastOffset == -2.1474836E9F) {
            // Slides are not tracked in the current state
            return;
        } else if (lastOffset == 2.1474836E9F) {
            // First slide after settling becomes the reference offset
            this.slideOffset = slideOffset;
            return;
        }

        ToolbarBottomSheetDialog dialog = bottomSheetDialog;
        // The reference stays fixed, so each later slide is compared with the first one after
        // settling: with reference 0.4, offset 0.6 shows the toolbar and 0.3 hides it, and a
        // negative reference always hides it.
        if (lastOffset >= 0.0F && slideOffset > lastOffset) {
            ToolbarBottomSheetDialog.showToolbar(dialog);
        } else {
            ToolbarBottomSheetDialog.hideToolbar(dialog);
        }
    }

    @Override
    public final void c(int newState, @NonNull View bottomSheet) {
        Logger.log("ToolBarBottomSheetDialog", "onStateChanged: newState=%s", newState);
        // Every state change stops slide tracking first, so only a settling state with scrollable
        // content turns it back on.
        slideOffset = -2.1474836E9F;

        ToolbarBottomSheetDialog dialog = bottomSheetDialog;
        // Toolbar changes happen only when the content can scroll; the hidden state cancels the
        // dialog regardless, and any other state only resets tracking.
        switch (newState) {
            case BottomSheetBehavior.STATE_SETTLING: {
                if (ToolbarBottomSheetDialog.canScroll(dialog)) {
                    slideOffset = 2.1474836E9F;
                }
                break;
            }
            case BottomSheetBehavior.STATE_COLLAPSED: {
                if (ToolbarBottomSheetDialog.canScroll(dialog)) {
                    ToolbarBottomSheetDialog.hideToolbar(dialog);
                }
                break;
            }
            case BottomSheetBehavior.STATE_EXPANDED: {
                if (ToolbarBottomSheetDialog.canScroll(dialog)) {
                    ToolbarBottomSheetDialog.showToolbar(dialog);
                }
                break;
            }
            case BottomSheetBehavior.STATE_HALF_EXPANDED: {
                if (ToolbarBottomSheetDialog.canScroll(dialog)) {
                    ToolbarBottomSheetDialog.hideToolbar(dialog);
                }
                break;
            }
            case BottomSheetBehavior.STATE_HIDDEN: {
                Dialog modalDialog = dialog.getDialog();
                if (modalDialog != null) {
                    modalDialog.cancel();
                }
                break;
            }
        }
    }
}
