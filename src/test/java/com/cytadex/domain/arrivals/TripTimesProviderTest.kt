/*
 * Builds arrivals at minute offsets from the current time and passes them to TripTimesProvider out
 * of order. The expected list shows the past arrival left out and the upcoming ones in time order,
 * cut to three. Each kept arrival's state follows its real-time, dropped or canceled flag.
 */
package com.cytadex.domain.arrivals

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.arrivals.model.Arrival
import com.cytadex.data.arrivals.model.ArrivalCertainty
import com.cytadex.data.arrivals.model.ArrivalList
import com.cytadex.data.arrivals.model.ArrivalStatus
import com.cytadex.data.arrivals.model.ArrivalStopEmbarkationType
import com.cytadex.data.arrivals.model.ArrivalTripInfo
import com.cytadex.data.arrivals.model.StopEmbarkation2
import config.AppConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A leg's upcoming arrivals shown as trip times, with the configured relative-time threshold. */
@RunWith(AndroidJUnit4::class)
class TripTimesProviderTest {

    private val minute = 60_000L
    private val now = System.currentTimeMillis()

    private fun arrival(inMinutes: Long, realTime: Boolean = false, dropped: Boolean = false, status: ArrivalStatus = ArrivalStatus.ON_TIME): Arrival {
        // The extra half minute keeps the expected minute count stable while the test runs.
        val time = UtcTime(now + inMinutes * minute + 30_000)
        val id = MetroEntityId("5", "1")
        return Arrival(
            status, time, null, if (realTime) time else null, if (realTime) ArrivalCertainty.HIGH else null, dropped,
            ArrivalTripInfo("t$inMinutes", id, 0, 2, id, id, null, null), null, null, null, null,
            StopEmbarkation2(ArrivalStopEmbarkationType.values()[0], ArrivalStopEmbarkationType.values()[0], null, null),
        )
    }

    @Test
    fun upcomingArrivalsAreRelativeWithinTheThresholdAndAbsoluteBeyondItAtMostThree() {
        // With a 10-minute threshold, the arrival 3 minutes out is relative and those at 25 and 40
        // minutes fall beyond it.
        val provider = TripTimesProvider(AppConfiguration(mapOf("ARRIVALS_RELATIVE_TIME_THRESHOLD_MINUTES" to "10")))
        val past = arrival(-5)
        val soon = arrival(3, realTime = true)
        val droppedSoon = arrival(4, dropped = true)
        val late = arrival(25, status = ArrivalStatus.CANCELED)
        val later = arrival(40)

        val times = provider.getTripTimes(ArrivalList.from(listOf(later, late, droppedSoon, past, soon)))

        // The arrival at 40 minutes would be the fourth upcoming, so it is cut. The dropped one at
        // 4 minutes is shown absolute even though it is inside the threshold.
        assertEquals(
            listOf(
                RelativeTripTime(3, TripTime.State.REAL_TIME_HIGH, false),
                AbsoluteTripTime(droppedSoon.time, TripTime.State.REAL_TIME_DROPPED, false),
                AbsoluteTripTime(late.time, TripTime.State.CANCELED, false),
            ),
            times,
        )
    }
}
