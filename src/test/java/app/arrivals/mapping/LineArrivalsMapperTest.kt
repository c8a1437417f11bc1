/*
 * Tests LineArrivalsMapper, which is invoked on a server MVLineArrivals for one stop and returns
 * the line key and the mapped arrivals. Both arrivals come from one helper, so they differ only in
 * their times, stop index and real-time fields.
 */
package app.arrivals.mapping

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.arrivals.congestion.ArrivalStopInformation
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.arrivals.line.LineKey
import com.cytadex.data.arrivals.model.ArrivalCertainty
import com.cytadex.data.arrivals.model.ArrivalStatus
import com.cytadex.data.arrivals.model.StopEmbarkation2
import com.tranzmate.cytadex.protocol.linearrivals.MVArrival
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalCertainty
import com.tranzmate.cytadex.protocol.linearrivals.MVArrivalStatus2
import com.tranzmate.cytadex.protocol.linearrivals.MVLineArrivals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** A stop's line arrivals from the server's answer, as the arrivals repositories receive them. */
@RunWith(AndroidJUnit4::class)
class LineArrivalsMapperTest {

    private val stopId = MetroEntityId("5", "100")

    /**
     * Every arrival is on trip 7 of pattern 3, a pattern of four stops, so stop index 0 is its
     * first stop and 3 its last.
     */
    private fun arrival(staticTime: Long, stopIndex: Int) =
        MVArrival().setStaticEtdUTC(staticTime).setTripId(7).setPatternId(3).setStopIndex(stopIndex).setPatternStopsSize(4)

    @Test
    fun arrivalsAreMappedOrderedByTheirBestKnownTime() {
        val late = arrival(5_000, 0)
        val early = arrival(9_000, 3).setStatus(MVArrivalStatus2.DELAYED).setRtEtdUTC(2_000)
            .setArrivalCertainty(MVArrivalCertainty.LOW).setRtDropInMetro(true)
        val info = ArrivalStopInformation(null, LinkedHashMap())

        val lineArrivals = LineArrivalsMapper(1_000, stopId, info)(MVLineArrivals().setLineId(42).setArrivals(listOf(late, early)))

        // The line id 42 is paired with the stop id's first part, 5, and the stop id itself forms
        // the key's second half.
        assertEquals(LineKey(MetroEntityId("5", "42"), stopId), lineArrivals.lineKey)
        val (first, second) = lineArrivals.arrivals.items
        // The real-time time leads, so the arrival with the later static time comes first.
        assertEquals(UtcTime(2_000), first.time)
        assertEquals(ArrivalStatus.DELAY, first.status)
        assertEquals(ArrivalCertainty.LOW, first.certainty)
        // With a real-time time the drop-in flag does not count.
        assertFalse(first.dropped)
        // Stop index 3 of a four-stop pattern gives LAST_STOP; the pattern id 3 likewise takes the
        // first part 5.
        assertEquals(StopEmbarkation2.LAST_STOP, first.embarkation)
        assertEquals(MetroEntityId("5", "3"), first.schedule.patternId)
        assertEquals(UtcTime(5_000), second.time)
        // The server arrival has no status or certainty set, so they map to UNKNOWN and null.
        assertEquals(ArrivalStatus.UNKNOWN, second.status)
        assertNull(second.certainty)
        assertEquals(StopEmbarkation2.FIRST_STOP, second.embarkation)
        // Of the two arrivals, only the second (time 5,000) is expected after time 3,000; ===
        // requires the very object held in items.
        assertTrue(lineArrivals.arrivals.upcomingSchedule(UtcTime(3_000)).single() === second)
    }
}
