/*
 * Handles taps on items on the nearby map. A tap on a transit stop logs a button-click analytics
 * event and opens the stop's detail screen; taps on any other kind of item are ignored.
 */
package app.map.handlers;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.stopdetail.StopDetailActivity;
import com.cytadex.map.MapFragment;
import com.cytadex.transit.TransitStop;

import analytics.AnalyticsEvent;

public final class StopClickListener implements MapFragment.OnMapItemClickListener {
    public final NearbyHomeFragment owner;

    public StopClickListener(NearbyHomeFragment nearbyHomeFragment) {
        this.owner = nearbyHomeFragment;
    }

    @Override
    public final void onMapItemClick(MapFragment mapFragment, Object obj) {
        if (obj instanceof TransitStop) {
            TransitStop transitStop = (TransitStop) obj;
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
            builder.put(AnalyticsAttributeKey.TYPE, "station_on_map_clicked");
            // The favorite attribute is submitted as true for every stop tap.
            builder.putBoolean(AnalyticsAttributeKey.IS_FAVORITE, true);
            this.owner.submit(builder.build());
            // Only the stop's serverId is passed, and the remaining start arguments are null.
            // requireContext throws if the fragment is no longer attached.
            this.owner.startActivity(StopDetailActivity.createStartIntent(this.owner.requireContext(), transitStop.serverId, null, null, null));
        }
    }
}
