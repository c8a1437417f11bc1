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

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.feature.tripplan.TripPlanActivity;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapItemsTracker;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.TransitStop;
import com.sanjuan.redtulum.R;

import app.home.HomeBaseFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The nearby tab's map. A long press on it opens the destination picker for the pressed point and
 * pins the point (MapLongPressListener); the destination picked there opens the trip planner. A
 * tapped stop opens its stop screen (StopClickListener).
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

    private final MapLongPressListener longPressListener = new MapLongPressListener(this);
    private final StopClickListener stopClickListener = new StopClickListener(this);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nearby_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getMapFragment() == null) {
            getChildFragmentManager().beginTransaction().add(R.id.map_fragment, new MapFragment()).commitNow();
        }
        MapFragment mapFragment = getMapFragment();
        mapFragment.getMapClickListeners().remove(longPressListener);
        mapFragment.getMapClickListeners().add(longPressListener);
        mapFragment.getMapItemClickListeners().remove(stopClickListener);
        mapFragment.getMapItemClickListeners().add(stopClickListener);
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
