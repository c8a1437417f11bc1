/*
 * Runs LineDetailLoader synchronously through load() on a group of three lines with hand-built
 * pattern trips. A Recorder subclass notes which callback the loader ends in. The tests check
 * which line is shown when the asked one has no trips. They also check the asked stop and the
 * nearest stop per pattern. Last come the no-directions outcome and cancel before load.
 */
package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitPattern;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.time.Time;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(AndroidJUnit4.class)
public class LineDetailLoaderTest {

    /**
     * Fixed coordinates: SANTURCE lies closest to the point used in the nearest-stop test.
     */
    private static final TransitStop MIRAMAR = stop(104, "Miramar", 18.419, -66.068);
    private static final TransitStop CONDADO = stop(103, "Condado", 18.415, -66.058);
    private static final TransitStop SANTURCE = stop(102, "Santurce", 18.408, -66.045);

    private static TransitStop stop(int id, String name, double latitude, double longitude) {
        return new TransitStop(new ServerId(id), name, LatLonE6.fromDegrees(latitude, longitude), Collections.emptyList());
    }

    /**
     * The stops become references in the order given, which is the pattern's stop order; the trip
     * map is empty.
     */
    private static TransitPatternTrips pattern(int id, TransitStop... stops) {
        List<DbEntityRef<TransitStop>> refs = new ArrayList<>();
        for (TransitStop stop : stops) {
            refs.add(DbEntityRef.newTransitStopRef(stop));
        }
        return new TransitPatternTrips(new TransitPattern(new ServerId(id), refs), Collections.emptyMap(), null);
    }

    /** Records which outcome the loader gave, with the shown line and the stops by pattern. */
    private static final class Recorder extends LineDetailLoader {
        /**
         * The last callback that ran, as a label, or null if none did.
         */
        String outcome;
        ServerId shownLineId;
        Map<ServerId, ServerId> stopIdByPattern;
        Map<ServerId, ServerId> nearbyStopIdByPattern;

        Recorder(Map<ServerId, List<TransitPatternTrips>> trips, ServerId lineId, ServerId stopId, LatLonE6 location) {
            super(new TransitLineGroup(new ServerId(30), 2, new DbEntityRef<>(new ServerId(1), null),
                            Arrays.asList(new TransitLine(new ServerId(1)), new TransitLine(new ServerId(2)), new TransitLine(new ServerId(3)))),
                    trips, new HashMap<>(), new ServerId(30), lineId, stopId, new Time(0, false), location);
        }

        @Override
        public void onCancelled() {
            outcome = "cancelled";
        }

        @Override
        public void onLinesLoaded(TransitLineGroup lineGroup, Map<ServerId, List<TransitPatternTrips>> patternTripsByLineId, ServerId lineId,
                                  Map<ServerId, ServerId> lineIdByPattern, Map<ServerId, ServerId> stopIdByPattern,
                                  Map<ServerId, ServerId> nearbyStopIdByPattern, Time time) {
            // Keeps only what the tests check: the shown line and the two per-pattern stop maps.
            outcome = "lines";
            shownLineId = lineId;
            this.stopIdByPattern = stopIdByPattern;
            this.nearbyStopIdByPattern = nearbyStopIdByPattern;
        }

        @Override
        public void onLoaded(TransitLineGroup lineGroup, Map<ServerId, List<TransitPatternTrips>> patternTripsByLineId, ServerId lineId,
                             Map<ServerId, ServerId> lineIdByPattern, Map<CharSequence, TransitStop> stopByNumber,
                             Map<CharSequence, ServerId> nearbyStopIdByNumber, Time time) {
            outcome = "group";
        }

        @Override
        public void onNoDirections() {
            outcome = "no directions";
        }
    }

    private static Map<ServerId, List<TransitPatternTrips>> tripsOfLines2And3() {
        Map<ServerId, List<TransitPatternTrips>> trips = new HashMap<>();
        trips.put(new ServerId(1), Collections.emptyList());
        trips.put(new ServerId(2), Collections.singletonList(pattern(20, MIRAMAR, CONDADO, SANTURCE)));
        trips.put(new ServerId(3), Collections.singletonList(pattern(30, SANTURCE, MIRAMAR)));
        return trips;
    }

    @Test
    public void theAskedLineIsShownWhenItHasTripsElseTheGroupsFirstLineThatHasSome() {
        Recorder asked = new Recorder(tripsOfLines2And3(), new ServerId(3), null, null);
        asked.load();
        assertEquals(new ServerId(3), asked.shownLineId);
        Recorder withoutTrips = new Recorder(tripsOfLines2And3(), new ServerId(1), null, null);
        withoutTrips.load();
        assertEquals(new ServerId(2), withoutTrips.shownLineId);
    }

    @Test
    public void eachPatternSelectsTheAskedStopWhereItServesItAndMarksItsStopNearestTheUser() {
        // No line is asked, only CONDADO; the location is 0.001° from SANTURCE on each axis.
        Recorder recorder = new Recorder(tripsOfLines2And3(), null, CONDADO.serverId, LatLonE6.fromDegrees(18.409, -66.046));
        recorder.load();
        // Pattern 30 does not serve CONDADO, so only pattern 20 gets an entry.
        assertEquals(Collections.singletonMap(new ServerId(20), CONDADO.serverId), recorder.stopIdByPattern);
        // Each pattern picks its own nearest stop. SANTURCE is in both patterns and closer to the
        // point than MIRAMAR or CONDADO, so it wins on both.
        assertEquals(SANTURCE.serverId, recorder.nearbyStopIdByPattern.get(new ServerId(20)));
        assertEquals(SANTURCE.serverId, recorder.nearbyStopIdByPattern.get(new ServerId(30)));
        // Without a location, a pattern gets no nearest stop.
        Recorder unknownLocation = new Recorder(tripsOfLines2And3(), null, null, null);
        unknownLocation.load();
        assertNull(unknownLocation.nearbyStopIdByPattern.get(new ServerId(20)));
    }

    @Test
    public void withoutTripsThereAreNoDirectionsAndACancelledLoaderReportsOnlyItsCancellation() {
        Map<ServerId, List<TransitPatternTrips>> trips = tripsOfLines2And3();
        trips.remove(new ServerId(2));
        trips.remove(new ServerId(3));
        Recorder empty = new Recorder(trips, new ServerId(1), null, null);
        empty.load();
        // No line in the group has trips, so load ends in onNoDirections.
        assertEquals("no directions", empty.outcome);
        Recorder cancelled = new Recorder(tripsOfLines2And3(), null, null, null);
        cancelled.cancel();
        cancelled.load();
        // outcome holds the last callback, so cancelled also shows that no other callback ran
        // after it.
        assertEquals("cancelled", cancelled.outcome);
    }
}
