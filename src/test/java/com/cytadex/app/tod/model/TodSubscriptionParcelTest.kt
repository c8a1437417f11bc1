/*
 * Round-trips a TodWeeklyShuttleSubscription through an Android Parcel. The test writes it,
 * appends a marker string, rewinds, reads with CREATOR, then reads the marker. The marker comes
 * back only if reading used exactly the bytes that writing produced, so a nested part that reads
 * more or less than it wrote would shift it. The copy's fields are compared afterwards.
 */
package com.cytadex.app.tod.model

import android.os.Parcel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.util.CurrencyAmount
import com.cytadex.util.time.DayTime
import java.math.BigDecimal
import java.time.DayOfWeek
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TodSubscriptionParcelTest {

    @Test
    fun aWeeklyShuttleSubscriptionComesBackFromAParcelWithItsInlineParts() {
        val pickup = LocationDescriptor.fromLatLon(LatLonE6(18465000, -66105000))
        val dropOff = LocationDescriptor.fromLatLon(LatLonE6(18470000, -66120000))
        // The null passed to the journey info is the drop-off time, which must come back as null.
        val subscription = TodWeeklyShuttleSubscription(
            "sub-7",
            TodDaysOfWeek(setOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY)),
            TodSubscriptionShuttleInfo(
                "pattern-3", "Old Town loop", ServerId(12), ResourceImage(1),
                TodSubscriptionJourneyInfo(pickup, DayTime(7, 30, 0), dropOff, null),
                TodSubscriptionOrderInfo(2, CurrencyAmount("USD", BigDecimal("4.50"))),
            ),
        )

        val parcel = Parcel.obtain()
        subscription.writeToParcel(parcel, 0)
        parcel.writeString("after")
        // Rewinds to the start, because reading begins at the current data position, which sits
        // after the marker.
        parcel.setDataPosition(0)
        val read = TodWeeklyShuttleSubscription.CREATOR.createFromParcel(parcel)

        // Each inline part reads exactly what it wrote, so what follows is still in place.
        assertEquals("after", parcel.readString())
        // Recycles once the marker is read; the subscription copy was already built, so the field
        // checks below still work.
        parcel.recycle()
        assertEquals("sub-7", read.id)
        assertEquals(subscription.enrolledDays, read.enrolledDays)
        val info = read.shuttleInfo
        assertEquals(ServerId(12), info.taxiProviderId)
        assertEquals(subscription.shuttleInfo.orderInfo, info.orderInfo)
        assertEquals(DayTime(7, 30, 0), info.journeyInfo.time)
        assertNull(info.journeyInfo.dropOffTime)
        assertEquals(dropOff.location, info.journeyInfo.dropOff.location)
    }
}
