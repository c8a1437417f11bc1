/*
 * Runs the home screen's nearby tab under Robolectric against a stub server that serves
 * stubs/server/data, closing the server when each test ends. Every test first places the device in
 * the metro. It then loads the configuration and account parts on a worker thread before the
 * activity is built, adding the taxi providers for the map tests. Map calls go to MapApiRecorder
 * proxies, so a test can make the map ready itself and read back the camera moves. Background work
 * is awaited by idling the main looper in capped polling loops.
 */
package app.map.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.TestDevice;
import com.cytadex.app.home.HomeActivity;
import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.app.stopdetail.StopDetailActivity;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitStop;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource;
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop;
import com.cytadex.feature.tripplan.TripPlanActivity;
import com.cytadex.map.MapFragment;
import com.cytadex.search.SearchLocationActivity;
import com.cytadex.transit.LocationDescriptor;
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
import app.taxi.fab.TaxiFloatingButton;
import features.FeatureGate;
import server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(AndroidJUnit4.class)
public class NearbyTabTest {

    @Test
    public void aLongPressOnTheNearbyMapPinsThePointAndItsPickerPlansATripThereAndATappedStopOpensItsScreen() throws Exception {
        // This is the same reset and placing that the helper below performs, needed here because
        // this test builds its activity itself.
        TestDevice.dropLocationHelper();
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        TestDevice.locateInMetro(app);
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            // The metro, its configuration and the user's account are loaded.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // get() blocks until both parts have loaded and rethrows a loading failure wrapped in
            // an ExecutionException. The returned account part is ignored.
            executor.submit(() -> {
                app.appDataManager.getPart("CONFIGURATION");
                return app.appDataManager.getPart("USER_ACCOUNT");
            }).get();
            executor.shutdown();
            pinTapAndShowStopsOnTheNearbyMap(app);
        }
    }

    @Test
    public void theReadyMapShowsTheTaxiButtonOfTheMetrosProviderUntilItsGateIsOff() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            // A wide box, 18..19 N by 67..65 W, with nearby stops off, since this test checks only
            // the taxi button.
            NearbyHomeFragment nearby = openTheNearbyTabOnAReadyMap(app, new LatLngBounds(new LatLng(18.0, -67.0), new LatLng(19.0, -65.0)), false);
            MapFragment map = nearby.getMapFragment();

            // The stub metro's taxi has a button, always shown, with one page; the configuration turns buttons on.
            TaxiFloatingButton button = nearby.taxiFab;
            assertEquals(new ServerId(21), button.providerId);
            // The button must be the overlay layout's first child, and the controller must hold
            // the very same instance.
            assertSame(button, map.overlaysLayout.getChildAt(0));
            assertEquals("Ride now", ((TextView) button.flipper.getChildAt(0)).getText().toString());
            assertSame(button, nearby.taxiFabController.fab);

            // With the gate off, the next setup takes the button off the map.
            FeatureGate.get(app).state.edit().putBoolean("TAXI_FAB", false).commit();
            // commit() stores the flag before returning, so the setup run by hand here already
            // sees the gate off.
            new MapSetupRunnable(nearby, 0).onMapReady();
            assertNull(nearby.taxiFab);
            assertEquals(0, map.overlaysLayout.getChildCount());
            assertNull(nearby.taxiFabController.fab);
        }
    }

    @Test
    public void aMapZoomedInOnAFewTilesShowsTheStopsThatTheTilesMapItemsHold() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            // Four tiles around Hato Rey; Santurce, the stop nearest them, lies in none.
            NearbyHomeFragment nearby = openTheNearbyTabOnAReadyMap(app, new LatLngBounds(new LatLng(18.39, -66.04), new LatLng(18.41, -66.02)), true);
            // Up to 200 rounds of a main-looper idle and a 50 ms sleep, about 10 s, for the
            // background stop load to post markers. The loop ends at the first marker.
            for (int i = 0; i < 200 && nearby.stopMarkers.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(1, nearby.stopMarkers.size());
            TransitStop hatoRey = nearby.stopMarkers.keySet().iterator().next();
            assertEquals(new ServerId(101), hatoRey.serverId);
            assertEquals("Hato Rey", hatoRey.name);
        }
    }

    @Test
    public void aPlacePickedInTheLocationSearchMovesTheNearbyMapThereAndTitlesIt() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            NearbyHomeFragment nearby = openTheNearbyTabOnAReadyMap(app, new LatLngBounds(new LatLng(18.0, -67.0), new LatLng(19.0, -65.0)), false);
            // A second recorder replaces the camera factory's proxy, so the move after the pick is
            // logged here rather than in the helper's recorder. Its zoom of 14 is the value the
            // move must keep.
            MapApiRecorder api = new MapApiRecorder(new CameraPosition(new LatLng(18.5, -66.0), 14f, 0f, 0f), new LatLngBounds(new LatLng(18.0, -67.0), new LatLng(19.0, -65.0)));
            CameraUpdateFactory.zza(api.of(ICameraUpdateFactoryDelegate.class));
            Activity activity = nearby.requireActivity();

            // The title opens the location search; its pick comes back to the tab.
            nearby.locationTitleView.performClick();
            // Popping the started-for-result entry gives the exact intent that the result below
            // must answer.
            ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(SearchLocationActivity.class.getName(), search.intent.getComponent().getClassName());
            LocationDescriptor pier = new LocationDescriptor(LocationDescriptor.LocationType.COORDINATE, LocationDescriptor.SourceType.EXTERNAL,
                    null, null, "Pier", null, LatLonE6.fromDegrees(18.4655, -66.1057), null, null, null);
            // The pick arrives as the search screen returns it: RESULT_OK, with the descriptor
            // under EXTRA_RESULT, matched by the same intent.
            shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra(SearchLocationActivity.EXTRA_RESULT, pier));
            // idleFor moves the looper's clock 2 s ahead, so delayed steps such as the title's
            // fade run without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            // The map moves to the place at its zoom; the title fades to its name.
            List<Object> move = null;
            // The last newLatLngZoom in the log wins. With none, move stays null and the first
            // assertion below fails with a NullPointerException.
            for (kotlin.Pair<String, List<Object>> call : api.getCalls()) {
                if (call.getFirst().equals("newLatLngZoom")) {
                    move = call.getSecond();
                }
            }
            // A tolerance of 1e-6 degrees allows for the trip through LatLonE6, which keeps
            // millionths of a degree.
            assertEquals(18.4655, ((LatLng) move.get(0)).latitude, 1e-6);
            assertEquals(-66.1057, ((LatLng) move.get(0)).longitude, 1e-6);
            // The move's zoom is a boxed Float, so assertEquals(Object, Object) compares it with
            // 14f by equals.
            assertEquals(14f, move.get(1));
            assertEquals("Pier", nearby.locationTitleView.getText().toString());
            // The title's tag holds the picked descriptor itself, not only its text.
            assertEquals("Pier", ((LocationDescriptor) nearby.locationTitleView.getTag()).getTitle());
        }
    }

    /** The nearby tab, its parts loaded from the server, once its map (showing the bounds) is ready. */
    private static NearbyHomeFragment openTheNearbyTabOnAReadyMap(CytadexAppApplication app, LatLngBounds bounds, boolean showNearbyStops) throws Exception {
        // The location helper of an earlier test's application would give no location, and the app user is made where the device is.
        TestDevice.dropLocationHelper();
        TestDevice.locateInMetro(app);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // TAXI_PROVIDERS_MANAGER is loaded here beside the first test's parts, before the activity
        // is built.
        executor.submit(() -> {
            app.appDataManager.getPart("CONFIGURATION");
            app.appDataManager.getPart("TAXI_PROVIDERS_MANAGER");
            return app.appDataManager.getPart("USER_ACCOUNT");
        }).get();
        executor.shutdown();
        // setup() takes the activity through create, start, post-create, resume and visible. The
        // idle that follows runs the posted work, so the tab's fragments exist.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntent(app, null, HomeTab.NEARBY, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
        // The nearby fragment sits in the container of the tab fragment's child manager, not in
        // the activity's own manager.
        NearbyHomeFragment nearby = (NearbyHomeFragment) tab.getChildFragmentManager().findFragmentById(R.id.container);
        // Set before the map is made ready. The tiles test turns it on and then waits for stop
        // markers.
        nearby.showNearbyStops = showNearbyStops;
        // The camera stands at the bounds' centre at zoom 14 and sees exactly the bounds.
        MapApiRecorder api = new MapApiRecorder(new CameraPosition(bounds.getCenter(), 14f, 0f, 0f), bounds);
        CameraUpdateFactory.zza(api.of(ICameraUpdateFactoryDelegate.class));
        // Both factories get this recorder's proxies before onMapReady, so their calls during the
        // map setup land in the same log as the map's own.
        BitmapDescriptorFactory.zza(api.of(zzk.class));
        // The map fragment gets a GoogleMap whose every call goes to the recorder, which makes it
        // ready without a rendered map.
        nearby.getMapFragment().onMapReady(new GoogleMap(api.of(IGoogleMapDelegate.class)));
        // Idling again runs what onMapReady posted before the fragment is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return nearby;
    }

    private static void pinTapAndShowStopsOnTheNearbyMap(CytadexAppApplication app) throws InterruptedException {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntent(app, null, HomeTab.NEARBY, 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // createIntent with HomeTab.NEARBY makes that tab current at start.
        assertSame(HomeTab.NEARBY, activity.currentTab);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
        NearbyHomeFragment nearby = (NearbyHomeFragment) tab.getChildFragmentManager().findFragmentById(R.id.container);
        MapFragment map = nearby.getMapFragment();
        LatLonE6 point = LatLonE6.fromDegrees(18.4655, -66.1057);

        // A plain tap does nothing.
        map.onMapClick(point, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nearby.getChildFragmentManager().findFragmentByTag("location_dialog_tag"));

        // The true flag is the long press. It opens the destination picker with the point as
        // argument, makes the point the tracked location and adds the pinned marker.
        map.onMapClick(point, true);
        shadowOf(Looper.getMainLooper()).idle();
        DestinationPickerDialog picker = (DestinationPickerDialog) nearby.getChildFragmentManager().findFragmentByTag("location_dialog_tag");
        assertEquals(point, picker.requireArguments().getParcelable("extra_lat_lon"));
        assertEquals(Collections.singletonList(point), nearby.mapItemsTracker.locations);
        assertTrue(map.getMarkers().containsKey(nearby.pinnedMarker));

        // The picker's destination button starts the trip plan with the point as a geo: URI of its
        // degrees, here geo:18.4655,-66.1057.
        picker.requireView().findViewById(R.id.destination).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity pops Robolectric's queue, so each started screen is read once and
        // the queue can later be checked for emptiness.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripPlanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("geo:18.4655,-66.1057", started.getDataString());

        // A stop tapped on the map opens its stop screen; other items do nothing.
        TransitStop stop = new TransitStop(new ServerId(7), "Pier", point, Collections.emptyList());
        // Each registered listener gets a bare point, then a stop. Only the stop may start a
        // screen, so once one intent is popped the queue must be empty.
        for (MapFragment.OnMapItemClickListener listener : map.getMapItemClickListeners()) {
            listener.onMapItemClick(map, point);
            listener.onMapItemClick(map, stop);
        }
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopDetailActivity.class.getName(), started.getComponent().getClassName());
        // The stop's id travels as a parcelable extra under stopId.
        assertEquals(new ServerId(7), started.getParcelableExtra("stopId"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The user keeps Hato Rey as a favourite stop; the favourites' stream hands it to the provider.
        nearby.favoritesProvider.addFavoriteStop(new ServerId(101), FavoriteSource.MANUAL);
        // Up to 30 s of wall time, idling the main looper every 10 ms so that the favourites
        // stream's update is delivered.
        for (long end = System.currentTimeMillis() + 30000; !nearby.favoritesProvider.isFavoriteStop(new ServerId(101)) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The favourite is stored once, with the MANUAL source it was added with.
        assertEquals(Collections.singletonList(new FavoriteStop(new ServerId(101), FavoriteSource.MANUAL)), nearby.favoritesProvider.favoriteStops);

        // Nearby stops replace the earlier ones on the map once it is ready; the pin stays.
        TransitStop plaza = new TransitStop(new ServerId(8), "Plaza", LatLonE6.fromDegrees(18.466, -66.106), Collections.emptyList());
        // Both calls come before the onMapReady below. The second list replaces the first, so only
        // plaza is expected on the map and the Pier stop never gets a marker.
        nearby.setNearbyStops(Arrays.asList(stop, plaza));
        nearby.setNearbyStops(Collections.singletonList(plaza));
        // The camera is at 18.4, -66.1, zoom 14, seeing 18..19 N by 67..65 W, which holds the pin
        // and both test stops.
        MapApiRecorder api = new MapApiRecorder(new CameraPosition(new LatLng(18.4, -66.1), 14f, 0f, 0f), new LatLngBounds(new LatLng(18.0, -67.0), new LatLng(19.0, -65.0)));
        CameraUpdateFactory.zza(api.of(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza(api.of(zzk.class));
        // The markers are checked right after this call with no idling, so they are placed within
        // onMapReady itself.
        map.onMapReady(new GoogleMap(api.of(IGoogleMapDelegate.class)));
        assertEquals(Collections.singleton(plaza), nearby.stopMarkers.keySet());
        assertTrue(map.getMarkers().containsKey(plaza));
        assertFalse(map.getMarkers().containsKey(stop));
        assertTrue(map.getMarkers().containsKey(nearby.pinnedMarker));

        // Once the map is ready, the nearby stops task puts the user's stops on its visible part in their place.
        for (int i = 0; i < 200 && nearby.stopMarkers.containsKey(plaza); i++) {
            // Up to 200 rounds of 50 ms, about 10 s, until plaza's marker is gone.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, nearby.stopMarkers.size());
        TransitStop hatoRey = nearby.stopMarkers.keySet().iterator().next();
        // ServerId 101 is the favourite added above, and its name comes from the stub server's
        // data.
        assertEquals(new ServerId(101), hatoRey.serverId);
        assertEquals("Hato Rey", hatoRey.name);
        assertTrue(map.getMarkers().containsKey(hatoRey));
        assertFalse(map.getMarkers().containsKey(plaza));
        // The pinned marker survives both swaps of the stop markers.
        assertTrue(map.getMarkers().containsKey(nearby.pinnedMarker));
    }
}
