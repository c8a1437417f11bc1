/*
 * Supplies the micro-mobility variant of the shared transport-type selection screen. Its options
 * come from the onboarding configuration service, its choices are stored under their own
 * preferences key, and its subtitle switches on the inherited optOut flag. The skip button is
 * forced visible and, on tap, records a button-click analytics event and then asks the host
 * activity for the next onboarding step.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;
import com.sanjuan.redtulum.R;

import java.util.List;

/**
 * A onboarding fragment for choosing preferred micro mobility transportation types
 */
public class MicroMobilityOnboardingFragment extends TransportTypeSelectionFragment {

    @NonNull
    @Override
    public final List<TripPlannerTransportTypeInfo> getTransportTypes() {
        // The cast requires the service registered under "ONBOARDING_CONFIGURATION" to be an
        // TransportTypeOptions; any other type throws ClassCastException.
        return ((TransportTypeOptions) services.get("ONBOARDING_CONFIGURATION")).availableMicroMobilityTypes;
    }

    @NonNull
    @Override
    public final String getPreferencesKey() {
        return "micro_mobility_types";
    }

    @Override
    public final int getDefaultTabIndex() {
        // Index 0 is the tab selected when the screen opens; the transit variant uses 2.
        return 0;
    }

    @Override
    public final int getTitleResId() {
        return R.string.onboarding_mm_preferences_title;
    }

    @Override
    public final int getSubtitleResId() {
        return optOut ? R.string.onboarding_mm_preferences_optout_subtitle
                : R.string.onboarding_mm_preferences_subtitle;
    }

    @Override
    public final void setupSkipButton() {
        // The base setup runs first, so the visibility and click listener set below replace
        // whatever it applied.
        super.setupSkipButton();

        final Button skipButton = viewById(R.id.skip_button);
        skipButton.setVisibility(View.VISIBLE);

        // app.click2.DispatchingClickListener kind 26, copied here until that dispatcher compiles.
        skipButton.setOnClickListener(v -> {
            submit(new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, "micro_mobility_preferences_dismiss_clicked").build());
            hostActivity.showNextStep();
        });
    }

}
