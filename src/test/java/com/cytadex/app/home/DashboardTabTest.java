package com.cytadex.app.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.home.dashboard.DashboardFragment;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPart;
import com.cytadex.extension.ActivityExtensions;
import com.cytadex.app.home.dashboard.ItineraryHistoryBridgeFragment;
import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionFragment;
import com.sanjuan.redtulum.R;

import org.junit.Test;

import java.util.Collections;

import config.AppConfiguration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class DashboardTabTest {

    @Test
    public void homeStartsOnTheDashboardWhichShowsTheItineraryHistorySection() throws InterruptedException {
        // The configuration comes from the servers; here it is one with the history flag off.
        AppDataManager manager = ActivityExtensions.getAppDataManager(ApplicationProvider.getApplicationContext());
        manager.addPart("CONFIGURATION", new AppDataPart<AppConfiguration>() {
            @Override
            public AppConfiguration loadPart(Context context, AppDataManager appDataManager, String partId) {
                return new AppConfiguration(Collections.singletonMap("HISTORY_TRIP_PLAN_COLLECTION_ENABLED", "false"));
            }
        });
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertSame(HomeTab.DASHBOARD, activity.currentTab);
        Fragment dashboard = activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(dashboard instanceof DashboardFragment);
        assertTrue(dashboard.requireView().isShown());

        Fragment bridge = dashboard.getChildFragmentManager().findFragmentById(R.id.dashboard_sections);
        assertTrue(bridge instanceof ItineraryHistoryBridgeFragment);
        // The bridge adds the history once the configuration part is loaded in the background.
        Fragment history = null;
        for (int i = 0; i < 100 && history == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            history = bridge.getChildFragmentManager().findFragmentById(R.id.container);
        }
        assertNotNull(history);
        assertTrue(history instanceof HistoryTripPlanCollectionFragment);
    }
}
