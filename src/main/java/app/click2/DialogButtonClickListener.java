package app.click2;

import android.content.DialogInterface;
import android.view.View;

/**
 * A CustomDialog button's click: a copy of kind 0 of app.click2.ActionClickListener2, whose other
 * kinds (the notifications center and the bicycle leg view) are not in the build. It hands the
 * click to the button's listener with the dialog and the button's which.
 */
public final class DialogButtonClickListener implements View.OnClickListener {

    public final CustomDialog dialog;

    public final DialogInterface.OnClickListener listener;

    public final int which;

    public DialogButtonClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener, int which) {
        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public final void onClick(View v) {
        listener.onClick(dialog, which);
    }
}
