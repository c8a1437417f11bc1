package com.cytadex.app.linedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.app.tracking.TrackingCondition;
import com.cytadex.database.DbEntityRef;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.util.time.Time;
import com.cytadex.view.ScheduleView;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.base.MetroContext;
import app.clicks3.LineStopsAdapter;
import server.AppServer;

@RunWith(AndroidJUnit4.class)
public class LineDetailActivityTest {

    /**
     * Both lines get the number "5" and differ only in direction, which is why the title and the
     * header start with "5".
     */
    private static TransitLine line(int id, String origin, String destination) {
        TransitLine line = new TransitLine(new ServerId(id));
        line.number = "5";
        line.origin = origin;
        line.destination = destination;
        return line;
    }

    @Test
    public void theScreenResolvesTheLineGroupFromTheMetroAndShowsItsLinesWithThePickedOneSelectedThenTheEmptyStateWithoutTrips() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        try (AppServer server = LineDetailTestSupportKt.serveTheMetro(app)) {
            // get() blocks the test until the configuration and then the metro context have
            // loaded. The metro context supplies the metroInfo used to reach the line group store.
            MetroContext metro = Executors.newSingleThreadExecutor().submit(() -> {
                app.appDataManager.getPart("CONFIGURATION");
                return (MetroContext) app.appDataManager.getPart("METRO_CONTEXT");
            }).get();
            // The group was learned earlier, so the metro's entities hold it.
            TransitLineGroup group = new TransitLineGroup(new ServerId(50), 2, new DbEntityRef<>(new ServerId(1), null),
                    Arrays.asList(line(51, "Old Town", "Airport"), line(52, "Airport", "Old Town")));
            // The group is stored before the activity starts, so it is in place when the screen
            // resolves group 50 by its id.
            CytadexAppContext.fromContext(app, CytadexAppApplication.class).getMetroDal(metro.metroInfo)
                    .lineGroupDal().store(app, Collections.singletonList(group));
            // The user has used the shortcut before: its icon stays still.
            TrackingCondition.SUPPRESS_LINE_SHORTCUT_ANIMATION.mark(app);

            LineDetailActivity activity = Robolectric.buildActivity(LineDetailActivity.class,
                    LineDetailActivity.createIntent(app, group.serverId, new ServerId(52), null, null)).setup().get();
            ViewGroup lines = activity.findViewById(R.id.line_detail_lines);
            // Polls up to 100 times, 50 ms apart, until a line row is added. The loop ends without
            // an error, so the row assertions below report a timeout.
            for (int i = 0; i < 100 && lines.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stub server has no trips for these lines: they are asked once more, then the empty state shows
            // and the title names the selected line.
            LineDetailFragment fragment = activity.lineDetailFragment;
            // The loop stops once at least one attempt has been counted and no load task is
            // running, with at most 200 tries.
            for (int i = 0; i < 200 && (fragment.loadState.attempt == 0 || fragment.loadTask != null); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The count is pinned at 1, so a second repeat would fail the test.
            assertEquals(1, fragment.loadState.attempt);
            assertEquals(View.VISIBLE, fragment.emptyStateView.getVisibility());
            // The sheet peeks at the header and the shown banner (the empty state), with the route letters' tabs if shown;
            // a missing header counts as 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Tabs count only while visible, since a hidden tabs view can still keep a height.
            int tabs = fragment.tabsView.getVisibility() == View.VISIBLE ? fragment.tabsView.getHeight() : 0;
            int banner = fragment.emptyStateView.getHeight();
            // A banner of height 0 would let the sum below pass without the banner counting.
            assertTrue(banner > 0);
            // For example, a 100 px header, a 200 px banner and 48 px of visible tabs give a peek
            // of 348.
            assertEquals(fragment.headerView.getHeight() + banner + tabs, activity.bottomSheetBehavior.getPeekHeight());
            MenuItem shortcut = ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.shortcut_screen_action);
            // The tracking condition marked above keeps the icon static; the second test shows the
            // animated icon without it.
            assertFalse(shortcut.getIcon() instanceof AnimatedVectorDrawableCompat);
            assertEquals("5 Old Town", activity.getTitle().toString());
            assertEquals("5", ((TextView) activity.findViewById(R.id.line_detail_header)).getText().toString());
            assertEquals(2, lines.getChildCount());
            assertEquals("Old Town \u2192 Airport", ((TextView) lines.getChildAt(0)).getText().toString());
            assertFalse(lines.getChildAt(0).isActivated());
            assertTrue(lines.getChildAt(1).isActivated());
            // A click on a row moves the selection to that row alone.
            lines.getChildAt(0).performClick();
            assertTrue(lines.getChildAt(0).isActivated());
            assertFalse(lines.getChildAt(1).isActivated());
            // A press on the header opens the line picker; a picked line is selected and the picker closes.
            activity.findViewById(R.id.line_detail_header).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The latest dialog is the picker that the header click opened.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView picker = dialog.getListView();
            assertEquals(2, picker.getAdapter().getCount());
            picker.performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertFalse(lines.getChildAt(0).isActivated());
            assertTrue(lines.getChildAt(1).isActivated());
            View header = fragment.headerView;
            // With the field cleared, the next layout counts the header as 0, so the expected peek
            // drops by the header's height. For example, 348 becomes 248 with the figures above.
            fragment.headerView = null;
            header.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(banner + tabs, activity.bottomSheetBehavior.getPeekHeight());
        }
    }

    @Test
    public void theScreenShowsTheSelectedLinesStopsWithTheTimesOfTheServersTrips() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        try (AppServer server = LineDetailTestSupportKt.serveTheMetro(app)) {
            LineDetailActivity activity = LineDetailTestSupportKt.openLine312(app);
            ViewPager pager = activity.findViewById(R.id.line_detail_pager);
            // Waits until the pager's first page has at least the four stop rows.
            for (int i = 0; i < 200 && (pager.getChildCount() == 0 || ((ViewGroup) pager.getChildAt(0)).getChildCount() < 4); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            RecyclerView stops = (RecyclerView) pager.getChildAt(0);
            assertEquals(4, stops.getAdapter().getItemCount());
            String[] names = {"Miramar", "Condado", "Santurce", "Hato Rey"};
            for (int i = 0; i < names.length; i++) {
                // The rows are read by child index; with all four laid out, the order is the
                // stops' order.
                assertEquals(names[i], ((ListItemView) stops.getChildAt(i).findViewById(R.id.item)).getTitle().toString());
                // No stop is selected when the screen opens.
                assertFalse(stops.getChildAt(i).isActivated());
            }
            // The title names the line of the pager's page.
            assertEquals("T5 Hato Rey", activity.getTitle().toString());
            // The shortcut item animates its icon on the screen's first layout and its genie shows once.
            MenuItem shortcut = ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.shortcut_screen_action);
            assertTrue(shortcut.getIcon() instanceof AnimatedVectorDrawableCompat);
            // The shown genie is recorded as true under "SHORTCUT_LINES" in the "genies"
            // preferences.
            assertTrue(app.getSharedPreferences("genies", Context.MODE_PRIVATE).getBoolean("SHORTCUT_LINES", false));
            // The line's arrivals at its stops then give each stop its next three times, at its index in the line's pattern:
            // a trip reaches Santurce after Condado.
            LineDetailFragment fragment = activity.lineDetailFragment;
            // pendingRequest becomes null once the arrivals request has finished.
            for (int i = 0; i < 200 && fragment.pendingRequest != null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            LineStopsAdapter adapter = (LineStopsAdapter) stops.getAdapter();
            for (int i = 0; i < names.length; i++) {
                // Each stop, by index, has three times, and the first is not earlier than the
                // fragment's reference time.
                assertEquals(3, adapter.getSchedule(i, null).getTimes().size());
                assertTrue(adapter.getSchedule(i, null).getTimes().get(0).getTime() >= fragment.referenceTime.getTime());
            }
            // Takes Condado's second time and finds the Santurce time with the same trip id. The
            // last match wins, and with no match atSanturce stays null, so the comparison fails.
            Time atCondado = adapter.getSchedule(1, null).getTimes().get(1);
            Time atSanturce = null;
            for (Time time : adapter.getSchedule(2, null).getTimes()) {
                atSanturce = atCondado.tripId.equals(time.tripId) ? time : atSanturce;
            }
            // The same trip reaches the later stop at a later time.
            assertTrue(atSanturce.getTime() > atCondado.getTime());
            // A press on a stop selects it: its row shows the stop's next time of the line's trips.
            stops.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View selected = stops.getChildAt(1);
            assertTrue(selected.isActivated());
            // A non-empty content description shows that the selected row's schedule view holds a
            // time.
            assertFalse(((ScheduleView) selected.findViewById(R.id.time)).getContentDescription().toString().isEmpty());
            // The selected stop's name is added to the title after a comma.
            assertEquals("T5 Hato Rey, Condado", activity.getTitle().toString());
        }
    }
}
