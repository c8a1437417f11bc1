package app.map.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cytadex.CytadexExecutors;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.useraccount.manager.UserAccountManager;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.feature.tripplan.TripPlanActivity;
import com.cytadex.location.LocationPermissionHelper;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapItemsTracker;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.TransitStop;
import com.sanjuan.redtulum.R;

import app.base.MetroContext;
import app.favorites.FavoritesProvider;
import app.home.HomeBaseFragment;
import app.request.RequestManager;
import config.AppConfiguration;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * The nearby tab's map. A long press on it opens the destination picker for the pressed point and
 * pins the point (MapLongPressListener); the destination picked there opens the trip planner. A
 * tapped stop opens its stop screen (StopClickListener). Once the metro, its configuration and the
 * user's account are loaded and the map is ready, the nearby stops task (ItinerariesEvent) puts the
 * nearby stops on it.
 */
public class NearbyHomeFragment extends HomeBaseFragment implements DestinationPickerDialog.DestinationPickerResult {

    /** The points pinned on the map. */
    public final MapItemsTracker mapItemsTracker = new MapItemsTracker();

    /** The id of the last pin dropped by a long press. */
    public Object pinnedMarker;

    /** The markers of the nearby stops on the map, by stop. */
    public final HashMap<TransitStop, Object> stopMarkers = new HashMap<>();

    /** The nearby stop markers' size on the map. */
    public float markerScale = 1f;

    /** The screen, metro, configuration and favourites that the nearby stops task reads; set once loaded. */
    public CytadexAppActivity cytadexActivity;
    public MetroContext metroContext;
    public AppConfiguration configuration;
    public FavoritesProvider favoritesProvider;

    /** Runs the nearby stops task. */
    public final ExecutorService executor = CytadexExecutors.IO;

    /** The last nearby stops task started. */
    public ItinerariesEvent nearbyStopsTask;

    private final MapLongPressListener longPressListener = new MapLongPressListener(this);
    private final StopClickListener stopClickListener = new StopClickListener(this);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nearby_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getMapFragment() == null) {
            getChildFragmentManager().beginTransaction().add(R.id.map_fragment, new MapFragment()).commitNow();
        }
        super.onViewCreated(view, savedInstanceState);
        MapFragment mapFragment = getMapFragment();
        mapFragment.getMapClickListeners().remove(longPressListener);
        mapFragment.getMapClickListeners().add(longPressListener);
        mapFragment.getMapItemClickListeners().remove(stopClickListener);
        mapFragment.getMapItemClickListeners().add(stopClickListener);
    }

    @NonNull
    @Override
    public Set<String> getRequiredDataKeys() {
        return new HashSet<>(Arrays.asList("CONFIGURATION", "METRO_CONTEXT", "USER_ACCOUNT"));
    }

    @Override
    public void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        cytadexActivity = getCytadexActivity();
        metroContext = services.get("METRO_CONTEXT");
        configuration = services.get("CONFIGURATION");
        favoritesProvider = services.<UserAccountManager>get("USER_ACCOUNT").favoritesProvider;
        getMapFragment().runWhenMapReady(this::startNearbyStopsTask);
    }

    /** Starts the nearby stops task over the map's visible part, with no route type or agency picked. */
    void startNearbyStopsTask() {
        if (cytadexActivity == null || getContext() == null) {
            return;
        }
        MapFragment mapFragment = getMapFragment();
        nearbyStopsTask = new ItinerariesEvent(metroContext, configuration, (RequestManager) cytadexActivity.getSystemService("request_manager"),
                mapFragment, favoritesProvider, cytadexActivity.getTraceContext(),
                LocationPermissionHelper.get(cytadexActivity).getPermissionAwareLowAccuracyRareUpdates(), this);
        nearbyStopsTask.executeOnExecutor(executor, null, new ItinerariesEvent.Params(Collections.emptyList(), Collections.emptyList()));
    }

    @Override
    public Toolbar getToolbar() {
        return viewById(R.id.tool_bar);
    }

    public MapFragment getMapFragment() {
        return (MapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
    }

    /** Shows the stops on the map in place of the earlier ones once it is ready; null shows none. */
    public void setNearbyStops(@Nullable List<TransitStop> stops) {
        MapFragment mapFragment = getMapFragment();
        if (mapFragment != null) {
            mapFragment.runWhenMapReady(new MarkerUpdateRunnable(this, mapFragment, stops != null ? stops : Collections.emptyList(), 0));
        }
    }

    /** Plans a trip from here to the picked place. */
    @Override
    public void onDestinationSelected(LocationDescriptor location) {
        LatLonE6 point = location.getLocation();
        Uri geo = Uri.parse("geo:" + point.getLatitude() + "," + point.getLongitude());
        startActivity(new Intent(Intent.ACTION_VIEW, geo, requireContext(), TripPlanActivity.class));
    }
}
