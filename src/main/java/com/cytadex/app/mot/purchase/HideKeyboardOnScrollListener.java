package com.cytadex.app.mot.purchase;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.commons.utils.UiUtils;

/**
 * Attached to the stop list. Only the drag state triggers it, so settling and programmatic scrolls
 * leave the keyboard open.
 */
public final class HideKeyboardOnScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Hide the keyboard once the user starts dragging the list
        if (newState == 1) {
            UiUtils.hideKeyboard(recyclerView);
        }
    }
}
