/*
 * Supplies the transit variant of the transport-type selection screen: options are the
 * configuration service's available transport types, choices are stored under "transit_types", tab
 * 2 opens selected, and the title and subtitle resources are transit-specific, with the subtitle
 * switching on the inherited optOut flag.
 */
package app.ui;

import androidx.annotation.NonNull;

import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;
import com.sanjuan.redtulum.R;

import java.util.List;

/**
 * A onboarding fragment for choosing preferred transit types
 */
public class TransitTypesOnboardingFragment extends TransportTypeSelectionFragment {

    @NonNull
    @Override
    public final List<TripPlannerTransportTypeInfo> getTransportTypes() {
        // The cast requires the service registered under "ONBOARDING_CONFIGURATION" to be an
        // TransportTypeOptions.
        return ((TransportTypeOptions) services.get("ONBOARDING_CONFIGURATION")).availableTransportTypes;
    }

    @NonNull
    @Override
    public final String getPreferencesKey() {
        return "transit_types";
    }

    @Override
    public final int getDefaultTabIndex() {
        return 2;
    }

    @Override
    public final int getTitleResId() {
        return R.string.onboarding_tt_preferences_title;
    }

    @Override
    public final int getSubtitleResId() {
        return optOut ? R.string.onboarding_tt_preferences_optout_subtitle
                : R.string.onboarding_tt_preferences_subtitle;
    }
}
