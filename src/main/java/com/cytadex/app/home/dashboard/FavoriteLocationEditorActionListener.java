/*
 * Lets the keyboard's Done key save in the favorite location editor, but only while the save
 * button is enabled, so Done follows the same rule as the button.
 */
package com.cytadex.app.home.dashboard;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FavoriteLocationEditorActionListener implements TextView.OnEditorActionListener {

    @NonNull
    public final FavoriteLocationEditorActivity activity;

    public FavoriteLocationEditorActionListener(@NonNull FavoriteLocationEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (activity.saveButton.isEnabled()) {
                activity.save();
            }
            // Returns false even after saving, so the action is not reported as consumed and the
            // TextView's default Done handling still runs.
            return false;
        }
        return false;
    }
}
