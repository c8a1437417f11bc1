/*
 * Logs a BUTTON_CLICK analytics event each time the station entrance "don't show again" checkbox
 * changes, recording the new checked state. The handler only builds the event and submits it
 * through the dialog fragment it holds.
 */
package app.mot.stationexit;

import android.widget.CompoundButton;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.purchase.MotStationEntranceDialogFragment;

public final class EntranceDontShowAgainListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Despite its name, this holds the entrance dialog fragment, and the event is submitted
     * through it.
     */
    public final MotStationEntranceDialogFragment activity;

    public EntranceDontShowAgainListener(MotStationEntranceDialogFragment motStationEntranceDialogFragment) {
        this.activity = motStationEntranceDialogFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "mot_station_entrance_explanation_dont_show_again_clicked");
        analyticsEventBuilder.putBoolean(AnalyticsAttributeKey.IS_CHECKED, isChecked);
        AnalyticsEvent analyticsEvent = analyticsEventBuilder.build();
        activity.submit(analyticsEvent);
    }
}
