/*
 * Logs a BUTTON_CLICK analytics event each time the exit verification dialog's "don't show again"
 * checkbox changes, recording the new checked state. The handler only builds the event and submits
 * it through the dialog.
 */
package app.mot.stationexit;

import android.widget.CompoundButton;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;

public final class ExitStationDontShowAgainListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set by MotStationExitVerificationDialog.onViewCreated, which passes itself in.
     */
    public final MotStationExitVerificationDialog dialog;

    public ExitStationDontShowAgainListener(MotStationExitVerificationDialog motStationExitVerificationDialog) {
        this.dialog = motStationExitVerificationDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "mot_exit_station_explanation_dont_show_again_clicked");
        analyticsEventBuilder.putBoolean(AnalyticsAttributeKey.IS_CHECKED, isChecked);
        AnalyticsEvent analyticsEvent = analyticsEventBuilder.build();
        dialog.submit(analyticsEvent);
    }
}
