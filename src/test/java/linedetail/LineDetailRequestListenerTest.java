package linedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.linedetail.LineDetailTestSupportKt;
import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.Schedule;
import com.cytadex.util.time.Time;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Collections;

import app.clicks3.LineStopsAdapter;
import server.AppServer;

@RunWith(AndroidJUnit4.class)
public class LineDetailRequestListenerTest {

    @Test
    public void theLinesLiveArrivalsBecomeTheTimesOfItsStopsOnTheShownPattern() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        // try-with-resources closes the server even when an assert fails.
        try (AppServer server = LineDetailTestSupportKt.serveTheMetro(app)) {
            LineDetailActivity activity = LineDetailTestSupportKt.openLine312(app);
            ViewPager pager = activity.findViewById(R.id.line_detail_pager);
            // Up to 200 passes, 50 ms apart, each running the main looper, until the pager's first
            // page has at least four children.
            for (int i = 0; i < 200 && (pager.getChildCount() == 0 || ((ViewGroup) pager.getChildAt(0)).getChildCount() < 4); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            LineDetailFragment fragment = activity.lineDetailFragment;
            // The stub server's answer, the line's arrivals by its schedule, comes first.
            for (int i = 0; i < 200 && fragment.pendingRequest != null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            LineStopsAdapter stops = fragment.getSelectedAdapter();
            // Kept so its identity can be compared at the end.
            Schedule first = stops.getSchedule(0, null);
            // The server gives a live arrival of the line at Condado, the pattern's second stop, in two minutes.
            ServerId line = new ServerId(312);
            long departure = System.currentTimeMillis() + 120_000L;
            // Built on the selected adapter's own pattern id, so the arrival refers to the pattern
            // the screen shows.
            LineArrival arrival = new LineArrival(new LineDetailTrip(line, 7), departure, true, stops.getPatternTrips().pattern.serverId, 1);
            LineDetailResponse response = new LineDetailResponse();
            // The arrival sits in a list of lists; the alert also names the line and the adapter's
            // stop at index 1.
            response.serviceAlert = new LineDetailServiceAlert(Collections.singletonList(Collections.singletonList(arrival)),
                    line, stops.getStops().get(1).serverId);
            // Called directly with a null first argument, one response and an empty last list,
            // rather than through a network request.
            new LineDetailRequestListener(fragment).onRequestsCompleted(null, new ArrayList<>(Collections.singletonList(response)), new ArrayList<>());

            Schedule schedule = stops.getSchedule(1, null);
            Time time = schedule.getTimes().get(0);
            // The exact departure millis come back unchanged, and the time is flagged real-time.
            assertEquals(departure, time.timeMillis);
            assertTrue(time.isRealTime());
            // A stop that the answer does not name keeps its times.
            assertSame(first, stops.getSchedule(0, null));
        }
    }
}
