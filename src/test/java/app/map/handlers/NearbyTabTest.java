package app.map.handlers;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
    }
}
