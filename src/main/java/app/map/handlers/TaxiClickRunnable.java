/*
 * Starts a taxi order once the map is ready. It first logs which provider was used and whether its
 * app is installed. It then builds an order from the map's current camera target and launches it
 * through the provider's launcher.
 */
package app.map.handlers;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.taxi.TaxiOrder;
import com.cytadex.app.taxi.providers.TaxiAppInfo;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.map.MapFragment;
import com.cytadex.transit.LocationDescriptor;

import analytics.AnalyticsEvent;
import util.ObjectEquality;

public final class TaxiClickRunnable implements MapFragment.OnMapReadyListener {
    public final NearbyHomeFragment owner;
    public final TaxiProvider provider;
    public final MapFragment fragment;

    public TaxiClickRunnable(NearbyHomeFragment nearbyHomeFragment, TaxiProvider taxiProvider, MapFragment mapFragment) {
        this.owner = nearbyHomeFragment;
        this.provider = taxiProvider;
        this.fragment = mapFragment;
    }

    @Override
    public final void onMapReady() {
        TaxiAppInfo taxiAppInfo = this.provider.appInfo;
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.TAXI_CLICKED);
        builder.put(AnalyticsAttributeKey.PROVIDER, this.provider.name);
        // requireContext throws if the owning fragment has been detached by the time the map
        // becomes ready.
        builder.putBoolean(AnalyticsAttributeKey.TAXI_APP_INSTALLED, ObjectEquality.isAppInstalled(this.owner.requireContext(), taxiAppInfo.packageName));
        this.owner.submit(builder.build());
        // The pickup is the camera target, which is the point the map is centred on, not the
        // device location.
        LocationDescriptor descriptor = LocationDescriptor.fromLatLon(this.fragment.mapController.getCameraTarget());
        // The order is tagged as a NEAR_ME source, and its remaining fields are left null.
        TaxiOrder taxiOrder = new TaxiOrder(TaxiOrder.Source.NEAR_ME, descriptor, null, null);
        taxiAppInfo.getLauncher().launch(this.owner.cytadexActivity, this.provider, taxiOrder, null);
    }
}
