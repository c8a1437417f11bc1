package app.map.handlers;

// A copy of kind 5 of app.click.ClickDispatcher, which does not compile (its other kinds wait on
// classes that the first commit does not hold).

import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.search.AppSearchLocationCallback;
import com.cytadex.search.SearchLocationActivity;

/** Opens the location search of the nearby map; the place picked comes back to the fragment. */
public final class LocationSearchClickListener implements View.OnClickListener {
    public final NearbyHomeFragment fragment;

    public LocationSearchClickListener(NearbyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
        builder.putString(AnalyticsAttributeKey.TYPE, "location_search_clicked");
        fragment.submit(builder.build());
        AppSearchLocationCallback callback = new AppSearchLocationCallback(0, 0, false, false, true, false);
        // The result returns to the fragment under 4333, so its result handling must check the same code.
        fragment.startActivityForResult(SearchLocationActivity.createStartIntent(view.getContext(), callback, "nearby"), NearbyHomeFragment.LOCATION_SEARCH_REQUEST);
    }
}
