/*
 * Checks the snapshots and keys that the wait-leg key factories build. waitLeg makes a one-minute
 * wait at a given stop for a given line, always bound for pier. The key is a prefix, an underscore
 * and the start time in milliseconds. The multi-line factory takes its stop and time from the
 * first leg and lists every leg's line in order.
 */
package com.cytadex.app.actions.notifications

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.database.DbEntityRef
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.Schedule
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop
import com.cytadex.util.time.Time
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WaitToTransitLineKeyFactoryTest {

    private val zion = TransitStop(ServerId(5), "Zion", LatLonE6(32_080_000, 34_780_000), emptyList())
    private val pier = TransitStop(ServerId(8), "Pier", LatLonE6(32_090_000, 34_790_000), emptyList())

    /**
     * Always returns 1, and both factories take it as their version.
     */
    private val version = object : kotlin.jvm.functions.Function0<Int?> {
        override fun invoke(): Int? = 1
    }

    /**
     * Both ends of the leg are the stop's location, the wait ends 60 000 ms after start, and the
     * schedule holds only the start time.
     */
    private fun waitLeg(start: Long, lineId: Int, stop: TransitStop): WaitToTransitLineLeg {
        val time = Time(start, false)
        val place = LocationDescriptor.fromLatLon(stop.location)
        return WaitToTransitLineLeg(time, Time(start + 60_000, false), place, place,
            DbEntityRef(ServerId(lineId), TransitLine(ServerId(lineId))), DbEntityRef.newTransitStopRef(stop),
            DbEntityRef.newTransitStopRef(pier), Schedule(listOf(time)), false)
    }

    @Test
    fun singleLineWaitIsKeyedByItsStartAndNamesItsStopAndLine() {
        val snapshot = WaitToTransitLineKeyFactory(version).createSnapshot(waitLeg(120_000, 7, zion))

        assertEquals(TripNotificationSnapshot("3_120000", ServerId(5), listOf(ServerId(7)), 120_000L), snapshot)
    }

    @Test
    fun multiLineWaitTakesTheFirstLegsStopAndTimeAndEveryLineInOrder() {
        val leg = WaitToMultiTransitLinesLeg(listOf(waitLeg(300_000, 9, zion), waitLeg(360_000, 4, pier)))
        val factory = WaitToMultiTransitLinesKeyFactory(version)

        assertEquals(
            TripNotificationSnapshot("10_300000", ServerId(5), listOf(ServerId(9), ServerId(4)), 300_000L),
            factory.createSnapshot(leg))
        // toKey gives the same string as the snapshot's key.
        assertEquals("10_300000", factory.toKey(leg))
    }
}
