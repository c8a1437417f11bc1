/*
 * Runs the owning SearchFragment's search when the keyboard's search action fires. It always
 * returns false, so the editor's default action handling still proceeds.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class ImeDoneListener implements TextView.OnEditorActionListener {

    public final SearchFragment owner;

    public ImeDoneListener(SearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.performSearch();
        } else {
            owner.getClass();
        }
        return false;
    }
}
