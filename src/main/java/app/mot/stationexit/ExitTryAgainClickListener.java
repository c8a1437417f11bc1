package app.mot.stationexit;

import android.view.View;

/**
 * The try-again button of the exit dialog's no-location error: a copy of kind 17 of
 * app.clicks2.ActionClickListener. It asks the user's location and the exit price again.
 */
public final class ExitTryAgainClickListener implements View.OnClickListener {

    private final MotStationExitDialog dialog;

    public ExitTryAgainClickListener(MotStationExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.confirmExit();
    }
}
