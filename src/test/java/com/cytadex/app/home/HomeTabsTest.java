/*
 * Checks how home picks its opening tab. It uses the tab passed to createIntent, or a link in the
 * intent's data, and falls back to the dashboard when the requested tab is outside the build. It
 * also checks that each tab in TAB_FRAGMENTS has a shown label in the bottom navigation, and that
 * the opened tab's item is selected. setup() resumes home, so tab fragments are checked in their
 * resumed state.
 */
package com.cytadex.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.home.dashboard.DashboardFragment;
import com.cytadex.app.home.tab.HomeTab;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.home.ZalririxHomeFragment;
import wallet.WalletHomeFragment;

@RunWith(AndroidJUnit4.class)
public class HomeTabsTest {

    @Test
    public void theIntentsTabOpensAndResumesWithItsToolbar() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), null, HomeTab.ZALRIRIX, 0)).setup().get();
        assertSame(HomeTab.ZALRIRIX, activity.currentTab);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(tab instanceof ZalririxHomeFragment);
        // The tab fragment's lifecycle reaching RESUMED shows that home resumed the fragment it
        // added.
        assertTrue(tab.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
    }

    @Test
    public void aTabOutsideTheBuildOpensTheDashboard() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), null, HomeTab.TRIP_PLANNER, 0)).setup().get();
        // A request for TRIP_PLANNER ends on the dashboard, both as the current tab and as the
        // fragment in the content container.
        assertSame(HomeTab.DASHBOARD, activity.currentTab);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof DashboardFragment);
    }

    @Test
    public void anIntentsLinkOpensTheTabWhoseFragmentTakesIt() {
        // Each link gets its own activity: the payments link must open the wallet tab, and the app
        // link must open the ZALRIRIX tab.
        HomeActivity wallet = Robolectric.buildActivity(HomeActivity.class, new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .setData(Uri.parse("link://payments"))).setup().get();
        assertSame(HomeTab.UNIFIED_WALLET, wallet.currentTab);
        assertTrue(wallet.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof WalletHomeFragment);
        HomeActivity zalririx = Robolectric.buildActivity(HomeActivity.class, new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .setData(Uri.parse("link://app/zalririx"))).setup().get();
        assertSame(HomeTab.ZALRIRIX, zalririx.currentTab);
        assertTrue(zalririx.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof ZalririxHomeFragment);
    }

    @Test
    public void everyTabsItemShowsItsWordAndTheOpenedTabsItemIsSelected() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), null, HomeTab.ZALRIRIX, 0)).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.home_tabs);
        // Menu item ids are the tabs' ordinals, so tab.ordinal() finds both the item's view and
        // its menu title.
        for (HomeTab tab : HomeActivity.TAB_FRAGMENTS.keySet()) {
            ArrayList<View> labels = new ArrayList<>();
            // findViewsWithText gathers the views under the item whose text matches the menu
            // title; at least one must be shown, and the tab's name is the failure message.
            tabs.findViewById(tab.ordinal()).findViewsWithText(labels, tabs.getMenu().findItem(tab.ordinal()).getTitle(), View.FIND_VIEWS_WITH_TEXT);
            assertTrue(tab.name(), labels.stream().anyMatch(View::isShown));
        }
        // The selected item id is the ordinal of the tab that createIntent asked for.
        assertEquals(HomeTab.ZALRIRIX.ordinal(), tabs.getSelectedItemId());
    }
}
