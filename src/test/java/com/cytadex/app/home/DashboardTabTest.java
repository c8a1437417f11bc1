/*
 * Checks the home screen's dashboard tab. It opens first and hosts a bridge fragment, which adds
 * the itinerary history once the configuration loads. The dashboard also holds a taxi section,
 * which lists only the dashboard providers of the metro and opens a provider's download link when
 * its app is missing. The first test supplies data through configure, and the second by replacing
 * the taxi providers part. Both poll the main looper in 50 ms steps, at most 100 times, for work
 * finished in the background.
 */
package com.cytadex.app.home;

import com.cytadex.app.TestDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.home.dashboard.DashboardFragment;
import com.cytadex.app.home.dashboard.TaxiSectionFragment;
import com.cytadex.app.taxi.providers.TaxiAppInfo;
import com.cytadex.app.taxi.providers.TaxiDashboardConfig;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.app.taxi.providers.TaxiProvidersManager;
import com.cytadex.app.taxi.providers.TaxiVisibility;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.PaymentTestSupportKt;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPart;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.app.home.dashboard.ItineraryHistoryBridgeFragment;
import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionFragment;
import com.sanjuan.redtulum.R;

import org.junit.Test;

import java.util.Arrays;
import kotlin.Pair;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class DashboardTabTest {

    @Test
    public void homeStartsOnTheDashboardWhichShowsTheItineraryHistorySection() throws InterruptedException {
        // The configuration comes from the servers; here it is one with the history flag off, no package section and no top-up entry.
        PaymentTestSupportKt.configure(new Pair<>("HISTORY_TRIP_PLAN_COLLECTION_ENABLED", "false"), new Pair<>("PACKAGE_SECTION_DAYS", "0"),
                new Pair<>("PACKAGE_SECTION_WEB_SHOP", "false"), new Pair<>("TOP_UP_SETTINGS", ""));
        // setup() takes home to resumed, so the chosen tab and its fragment are in place when
        // checked.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertSame(HomeTab.DASHBOARD, activity.currentTab);
        Fragment dashboard = activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(dashboard instanceof DashboardFragment);
        // isShown needs the dashboard's view and all of its ancestors to be visible and attached
        // to a window.
        assertTrue(dashboard.requireView().isShown());

        // The bridge lives in the dashboard's own child fragment manager, in the sections
        // container, not in the activity's manager.
        Fragment bridge = dashboard.getChildFragmentManager().findFragmentById(R.id.dashboard_sections);
        assertTrue(bridge instanceof ItineraryHistoryBridgeFragment);
        // The bridge adds the history once the configuration part is loaded in the background.
        Fragment history = null;
        // At most 100 rounds of 50 ms, about 5 s, pass before the null assertion fails.
        for (int i = 0; i < 100 && history == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The history is placed in the bridge's child container, one fragment level below the
            // bridge itself.
            history = bridge.getChildFragmentManager().findFragmentById(R.id.container);
        }
        assertNotNull(history);
        assertTrue(history instanceof HistoryTripPlanCollectionFragment);
    }

    @Test
    public void theTaxiSectionListsTheProvidersOfTheDashboardThatAreAvailableHereAndOpensOneOnClick() throws Exception {
        // Drops the location helper left from an earlier test before the device is placed in the
        // stub metro.
        TestDevice.dropLocationHelper();
        Application app = ApplicationProvider.getApplicationContext();
        TestDevice.locateInMetro(app);
        // The metro's providers come from the servers; here one shows always, one in the trip planner only.
        TaxiProvider cab = new TaxiProvider(new ServerId(1), "cab", "Cab", null, null,
                new TaxiAppInfo("com.example.cab", "cab://order", null, "https://cab.example/get"),
                new TaxiDashboardConfig("TAXI", "Cab One", "Rides in minutes", TaxiVisibility.ALWAYS, null, null));
        // The first dashboard config value picks where a provider shows: TAXI for the dashboard
        // section and TRIP_PLAN for the planner only, as the single expected row bears out.
        TaxiProvider other = new TaxiProvider(new ServerId(2), "other", "Other", null, null,
                new TaxiAppInfo("com.example.other", null, null, null),
                new TaxiDashboardConfig("TRIP_PLAN", "Other", null, TaxiVisibility.ALWAYS, null, null));
        AppDataManager manager = ActivityExtensions.getAppDataManager(app);
        // Replacing the part before home is built makes the section load these two providers
        // instead of any from the servers.
        manager.addPart("TAXI_PROVIDERS_MANAGER", new AppDataPart<TaxiProvidersManager>() {
            @Override
            public TaxiProvidersManager loadPart(Context context, AppDataManager appDataManager, String partId) {
                return new TaxiProvidersManager(Arrays.asList(cab, other));
            }
        });
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment dashboard = activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
        TaxiSectionFragment taxi = null;
        // The taxi section is one of the dashboard's child fragments; if several matched, the last
        // one found would be kept.
        for (Fragment section : dashboard.getChildFragmentManager().getFragments()) {
            if (section instanceof TaxiSectionFragment) taxi = (TaxiSectionFragment) section;
        }
        assertNotNull(taxi);
        ViewGroup list = taxi.requireView().findViewById(R.id.list_view);
        // This loop waits until the header and at least one row exist, or until 100 rounds have
        // passed.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The header, then one row: the trip planner's provider is left out.
        assertEquals(2, list.getChildCount());
        // Child 0 is the header and must be visible; the rows follow it.
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
        ListItemView row = (ListItemView) list.getChildAt(1);
        // The row shows the dashboard config's title, Cab One, not the provider's own name.
        assertEquals("Cab One", row.getTitle().toString());
        // Its app is not installed, so the click opens its download link.
        row.performClick();
        // The next started intent is the one the click sent, and its data must be the provider's
        // download link from its app info.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://cab.example/get", opened.getDataString());
    }
}
