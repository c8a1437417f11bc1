package app.mot.stationexit;

import android.view.View;

import com.cytadex.app.tracking.TrackingEvent;

import prefs.PrefsProvider;

/**
 * The verification dialog's confirm button: a copy of kind 22 of app.clicks.ActionClickListener.
 * With "don't show again" checked, the dialog's display count is stored at its limit. The branch
 * then handed the dialog's "userLocation" to the MotStationExitDialog that opened it, which has
 * no class, so this copy only dismisses.
 */
public final class ExitVerificationConfirmClickListener implements View.OnClickListener {

    private final MotStationExitVerificationDialog dialog;

    public ExitVerificationConfirmClickListener(MotStationExitVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.dontShowAgainCheckBox.isChecked()) {
            TrackingEvent event = TrackingEvent.MOT_STATION_EXIT_VERIFICATION_DIALOG_DISPLAYED;
            PrefsProvider.getPreferences(dialog.hostActivity).edit().putInt(event.getPrefsKey(), event.getMaxOccurrences()).apply();
        }
        // The state-loss variant lets the dismissal go through even after the host's state has
        // been saved.
        dialog.dismissAllowingStateLoss();
    }
}
