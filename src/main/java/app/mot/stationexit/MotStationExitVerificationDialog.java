/*
 * Dialog fragment that asks the user to confirm a station exit, linked to
 * MotStationExitActivationActivity through AnalyticsSubmitter. It inflates its layout and logs an
 * impression each time it starts. Once the view exists, it connects the checkbox to
 * ExitStationDontShowAgainListener and the two buttons to their confirm and cancel listeners.
 */
package app.mot.stationexit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import com.cytadex.AnalyticsSubmitter;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity;
import com.sanjuan.redtulum.R;

public class MotStationExitVerificationDialog extends AnalyticsSubmitter<MotStationExitActivationActivity> {
    /**
     * Null until onViewCreated runs.
     */
    public CheckBox dontShowAgainCheckBox;

    public MotStationExitVerificationDialog() {
        super(MotStationExitActivationActivity.class);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.mot_exit_station_verification_dialog, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The impression is sent on every start, so a dialog that becomes visible again logs it a
        // second time.
        AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
        analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, "mot_station_exit_verification_dialog_impression");
        AnalyticsEvent analyticsEvent = analyticsEventBuilder.build();
        submit(analyticsEvent);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.dontShowAgainCheckBox = (CheckBox) view.findViewById(R.id.dont_show_again);
        this.dontShowAgainCheckBox.setOnCheckedChangeListener(new ExitStationDontShowAgainListener(this));

        // The two buttons are copies of kind 22 of app.clicks.ActionClickListener and kind 3 of
        // app.ui.click.ActionClickListener.
        view.findViewById(R.id.primary_button).setOnClickListener(new ExitVerificationConfirmClickListener(this));
        view.findViewById(R.id.secondary_button).setOnClickListener(new ExitVerificationCancelClickListener(this));
    }
}
