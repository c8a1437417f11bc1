package app.map.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cytadex.CytadexExecutors;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.app.taxi.providers.TaxiProvidersManager;
import com.cytadex.app.useraccount.manager.UserAccountManager;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.view.pager.ViewPager;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.feature.tripplan.TripPlanActivity;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapItemsTracker;
import com.cytadex.search.SearchLocationActivity;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.TransitStop;
import com.sanjuan.redtulum.R;

import app.base.MetroContext;
import app.hilt.components.FragmentContextWrapper;
import app.favorites.FavoritesProvider;
import app.home.HomeBaseFragment;
import app.taxi.fab.TaxiFloatingButton;
import config.AppConfiguration;

import java.util.ArrayList;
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
 * tapped stop opens its stop screen (StopClickListener). Once the metro, its configuration, the
 * user's account and the taxi providers are loaded and the map is ready, MapSetupRunnable sets the map
 * up: the taxi button of the first provider that has one, and the nearby stops task (ItinerariesEvent),
 * which puts the nearby stops on it.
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

    /** Whether the map shows the nearby stops; without them the map shows none. */
    public boolean showNearbyStops = true;

    /** The route types and agencies picked for the nearby stops; none picked keeps every stop. */
    public final Selection routeTypeSelection = new Selection();
    public final Selection agencySelection = new Selection();

    /** The taxi provider whose button the map shows, the button while it is on the map, and its state. */
    public TaxiProvider taxiProvider;
    public TaxiFloatingButton taxiFab;
    public final TaxiFabController taxiFabController = new TaxiFabController();

    /** A tap on the taxi button orders a taxi of the provider to the map's centre. */
    public final View.OnClickListener taxiFabClickListener = view -> {
        MapFragment mapFragment = getMapFragment();
        mapFragment.runWhenMapReady(new TaxiClickRunnable(this, taxiProvider, mapFragment));
    };

    /** The request under which the location search returns its pick (LocationSearchClickListener). */
    public static final int LOCATION_SEARCH_REQUEST = 4333;

    /** The title of the place picked in the location search; its tag holds the place (LocationSelectedRunnable). */
    public TextView locationTitleView;

    /** The nearby cards' pager, which a pick turns back to its first card; the tab holds none yet. */
    public ViewPager pager;

    private FragmentContextWrapper componentContext;

    /** Whether the camera was moved to the device's location yet. */
    private boolean cameraPrepared;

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
        locationTitleView = view.findViewById(R.id.location_title);
        locationTitleView.setOnClickListener(new LocationSearchClickListener(this));
    }

    /** A place picked in the location search moves the map there and titles it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SEARCH_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            LocationDescriptor picked = data.getParcelableExtra(SearchLocationActivity.EXTRA_RESULT);
            if (picked != null) {
                new LocationPickedListener(new LocationPickCallback(this), getMapFragment()).onSuccess(picked);
            }
        }
    }

    /** The fragment whose title and map a place picked in the location search moves. */
    public static final class LocationPickCallback {
        public final NearbyHomeFragment hostFragment;

        public LocationPickCallback(NearbyHomeFragment hostFragment) {
            this.hostFragment = hostFragment;
        }
    }

    @NonNull
    @Override
    public Set<String> getRequiredDataKeys() {
        return new HashSet<>(Arrays.asList("CONFIGURATION", "METRO_CONTEXT", "USER_ACCOUNT", "TAXI_PROVIDERS_MANAGER"));
    }

    @Override
    public void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        cytadexActivity = getCytadexActivity();
        metroContext = services.get("METRO_CONTEXT");
        configuration = services.get("CONFIGURATION");
        favoritesProvider = services.<UserAccountManager>get("USER_ACCOUNT").favoritesProvider;
        for (TaxiProvider provider : services.<TaxiProvidersManager>get("TAXI_PROVIDERS_MANAGER").providers) {
            if (provider.fabConfig != null) {
                taxiProvider = provider;
                break;
            }
        }
        getMapFragment().runWhenMapReady(new MapSetupRunnable(this, 0));
    }

    /** The fragment's context, wrapped as the app's injected fragments wrap theirs; the taxi button is made with it. */
    @Override
    public Context getContext() {
        Context base = super.getContext();
        if (base == null) {
            return null;
        }
        if (componentContext == null || componentContext.getBaseContext() != base) {
            componentContext = new FragmentContextWrapper(base, this);
        }
        return componentContext;
    }

    /** The device's last known location, or null. */
    @Nullable
    public Location getLastKnownLocation() {
        return ActivityExtensions.getLastLocation(requireContext());
    }

    /** Redraws the map's item layers before the nearby stops come. */
    public void prepareMapOverlays() {
        getMapFragment().invalidateMap();
    }

    /** Centres the map on the device's last known location, the first time only. */
    public void prepareMapCamera() {
        LatLonE6 location = LatLonE6.fromLocation(getLastKnownLocation());
        if (!cameraPrepared && location != null) {
            cameraPrepared = true;
            getMapFragment().moveTo(location);
        }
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

    /** The picked values of one filter of the nearby stops. */
    public static final class Selection {
        public final List<Object> selected = new ArrayList<>();
    }

    /**
     * The taxi button's state: collapsed, it holds on its first page; expanded, it flips through its
     * pages. A button made again takes the state of the one before.
     */
    public static final class TaxiFabController {
        public TaxiFloatingButton fab;
        public boolean collapsed;

        public void collapse() {
            collapsed = true;
            if (fab != null) {
                fab.flipper.stopFlipping();
                fab.flipper.setDisplayedChild(0);
            }
        }

        public void expand() {
            collapsed = false;
            if (fab != null && fab.flipper.getChildCount() > 1) {
                fab.flipper.startFlipping();
            }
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
