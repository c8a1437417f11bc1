/*
 * Passes every focus gain or loss on a view to a shared controller's refresh.
 */
package app.focus;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final FocusController focusController;

    public FocusChangeHandler(FocusController focusController) {
        this.focusController = focusController;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // The view and the focus flag are ignored.
        this.focusController.refresh();
    }
}
