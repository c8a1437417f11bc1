package app.mot.stationexit;

import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;

/**
 * The verification dialog's cancel button: a copy of kind 3 of app.ui.click.ActionClickListener.
 * It logs the cancel and closes the dialog, storing nothing.
 */
public final class ExitVerificationCancelClickListener implements View.OnClickListener {

    private final MotStationExitVerificationDialog dialog;

    public ExitVerificationCancelClickListener(MotStationExitVerificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.putString(AnalyticsAttributeKey.TYPE, "mot_exit_station_explanation_cancel_clicked");
        dialog.submit(builder.build());
        // Unlike dismiss, this also closes the dialog after the host has saved its state, where
        // dismiss would throw.
        dialog.dismissAllowingStateLoss();
    }
}
