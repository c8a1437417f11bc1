package app.map.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.home.HomeActivity;
import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.app.stopdetail.StopDetailActivity;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitStop;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.feature.tripplan.TripPlanActivity;
import com.cytadex.map.MapFragment;
import com.sanjuan.redtulum.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.map.MapApiRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

@RunWith(AndroidJUnit4.class)
public class NearbyTabTest {

    @Test
    public void aLongPressOnTheNearbyMapPinsThePointAndItsPickerPlansATripThereAndATappedStopOpensItsScreen() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), null, HomeTab.NEARBY, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(HomeTab.NEARBY, activity.currentTab);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
        NearbyHomeFragment nearby = (NearbyHomeFragment) tab.getChildFragmentManager().findFragmentById(R.id.container);
        MapFragment map = nearby.getMapFragment();
        LatLonE6 point = LatLonE6.fromDegrees(18.4655, -66.1057);

        // A plain tap does nothing.
        map.onMapClick(point, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nearby.getChildFragmentManager().findFragmentByTag("location_dialog_tag"));

        map.onMapClick(point, true);
        shadowOf(Looper.getMainLooper()).idle();
        DestinationPickerDialog picker = (DestinationPickerDialog) nearby.getChildFragmentManager().findFragmentByTag("location_dialog_tag");
        assertEquals(point, picker.requireArguments().getParcelable("extra_lat_lon"));
        assertEquals(Collections.singletonList(point), nearby.mapItemsTracker.locations);
        assertTrue(map.getMarkers().containsKey(nearby.pinnedMarker));

        picker.requireView().findViewById(R.id.destination).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripPlanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("geo:18.4655,-66.1057", started.getDataString());

        // A stop tapped on the map opens its stop screen; other items do nothing.
        TransitStop stop = new TransitStop(new ServerId(7), "Pier", point, Collections.emptyList());
        for (MapFragment.OnMapItemClickListener listener : map.getMapItemClickListeners()) {
            listener.onMapItemClick(map, point);
            listener.onMapItemClick(map, stop);
        }
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new ServerId(7), started.getParcelableExtra("stopId"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Nearby stops replace the earlier ones on the map once it is ready; the pin stays.
        TransitStop plaza = new TransitStop(new ServerId(8), "Plaza", LatLonE6.fromDegrees(18.466, -66.106), Collections.emptyList());
        nearby.setNearbyStops(Arrays.asList(stop, plaza));
        nearby.setNearbyStops(Collections.singletonList(plaza));
        MapApiRecorder api = new MapApiRecorder(new CameraPosition(new LatLng(18.4, -66.1), 14f, 0f, 0f), new LatLngBounds(new LatLng(18.0, -67.0), new LatLng(19.0, -65.0)));
        CameraUpdateFactory.zza(api.of(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(api.of(zzk.class));
        map.onMapReady(new GoogleMap(api.of(IGoogleMapDelegate.class)));
        assertEquals(Collections.singleton(plaza), nearby.stopMarkers.keySet());
        assertTrue(map.getMarkers().containsKey(plaza));
        assertFalse(map.getMarkers().containsKey(stop));
        assertTrue(map.getMarkers().containsKey(nearby.pinnedMarker));
    }
}
