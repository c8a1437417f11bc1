/*
 * One text watcher serves three screens: the int type picks which screen the untyped target is
 * cast to, and each case re-evaluates that screen's input state as the text changes. Type 2 reacts
 * in onTextChanged, types 0 and 1 react in afterTextChanged, and any other type value does
 * nothing.
 */
package com.cytadex.app.home.dashboard;

import android.text.Editable;

import com.cytadex.payment.account.personalinfo.PaymentAccountEditDetailsActivity;
import com.cytadex.transit.LocationDescriptor;

import confirmation.ConfirmationFragment;
import text.SimpleTextWatcher;

public final class EditorTextWatcher extends SimpleTextWatcher {

    /**
     * Must match the target's class (0 editor activity, 1 confirmation fragment, 2 payment details
     * activity), or the cast in the callback throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public EditorTextWatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (type) {
            case 2: // PaymentAccountEditDetailsActivity
                final PaymentAccountEditDetailsActivity activity = (PaymentAccountEditDetailsActivity) this.target;
                activity.nameInput.setError(null);
                activity.refreshState();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (type) {
            case 0: // FavoriteLocationEditorActivity
                final FavoriteLocationEditorActivity activity = (FavoriteLocationEditorActivity) target;
                // Save depends only on whether the location view's tag holds a LocationDescriptor,
                // not on the typed text.
                activity.saveButton.setEnabled(((LocationDescriptor) activity.locationView.getTag()) != null);
                break;
            case 1: // ConfirmationFragment
                final ConfirmationFragment fragment = (ConfirmationFragment) target;
                // Whitespace-only input such as "  " trims to length 0, so confirm stays disabled
                // whatever isValidInput returns.
                final boolean enabled = fragment.inputField.getText().toString().trim().length() > 0 && fragment.isValidInput();
                fragment.confirmButton.setEnabled(enabled);
                break;
        }
    }
}
