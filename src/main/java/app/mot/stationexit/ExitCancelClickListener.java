package app.mot.stationexit;

import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;

/**
 * The exit dialog's cancel button: a copy of kind 4 of app.ui.click.ActionClickListener. It logs the
 * cancel and closes the exit screen, not only the dialog.
 */
public final class ExitCancelClickListener implements View.OnClickListener {

    private final MotStationExitDialog dialog;

    public ExitCancelClickListener(MotStationExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.putString(AnalyticsAttributeKey.TYPE, "cancel_clicked");
        dialog.submit(builder.build());
        dialog.hostActivity.finish();
    }
}
