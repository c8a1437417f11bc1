package app.mot.stationexit;

import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.tracking.TrackingEvent;
import com.cytadex.commons.geo.LatLonE6;

import prefs.PrefsProvider;

/**
 * The verification dialog's confirm button: a copy of kind 22 of app.clicks.ActionClickListener.
 * With "don't show again" checked, the dialog's display count is stored at its limit. The dialog's
 * "userLocation" then goes to the MotStationExitDialog that opened it (androidx.work.d0_2 kind 8:
 * it logs the confirm and tells the ExitStationListener).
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
        LatLonE6 location = dialog.getMandatoryArguments().getParcelable("userLocation");
        // Without a user location in the arguments, no one is told, but the dialog is still dismissed.
        if (location != null) {
            dialog.notifyDialogListener(MotStationExitDialog.class, exitDialog -> {
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.putString(AnalyticsAttributeKey.TYPE, "mot_exit_station_explanation_confirm_clicked");
                dialog.submit(builder.build());
                exitDialog.onExitStationConfirmed(location);
                return true;
            });
        }
        // The state-loss variant lets the dismissal go through even after the host's state has
        // been saved.
        dialog.dismissAllowingStateLoss();
    }
}
