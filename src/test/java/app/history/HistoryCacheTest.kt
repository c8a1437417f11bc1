/*
 * Checks HistoryCache with files written directly in its own format. Each history_<metro id> file
 * holds an item count followed by each item written by HistoryCache.codecs, and getHistory reads
 * them back in order as their own types. The tests cover an online item and an offline item, and a
 * search item with its request parameters. The cache holds only the two most recently used metros.
 */
package app.history

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.content.Context
import com.cytadex.app.history.model.HistoryItem
import com.cytadex.app.history.model.OfflineTripPlanHistoryItem
import com.cytadex.app.history.model.TripPlanHistoryItem
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.history.HistoryTripPlan
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.network.model.ServerId
import java.io.File
import java.io.FileOutputStream
import modules.ModuleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import serialization.DataOutput

@RunWith(AndroidJUnit4::class)
class HistoryCacheTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun storedHistoryItemsAreReadBackByTheirTypeCodes() {
        // The online item built with Long.MAX_VALUE reads back as not expired. The offline item
        // built with 0L reads back as expired.
        val online = TripPlanHistoryItem("plan-1", 3, Long.MAX_VALUE, emptyList())
        val offline = OfflineTripPlanHistoryItem("plan-2", 4, 0L, emptyList())
        // The file name ends in the metro id, 7, which is the ServerId passed to getHistory below.
        FileOutputStream(File(context.filesDir, "history_7")).use {
            val target = DataOutput(it)
            // The leading count must match the number of items that follow, here 2.
            target.writeInt(2)
            HistoryCache.codecs.write(online, target)
            HistoryCache.codecs.write(offline, target)
        }
        Thread.sleep(10)

        val items = HistoryCache(ModuleRegistry()).getHistory(context, ServerId(7)).items
        // The visitor tells the two item types apart after reading, so a wrong type code would
        // show up as the wrong label.
        val kinds = object : HistoryItem.Visitor<String> {
            override fun visitTripPlan(historyItem: TripPlanHistoryItem) = "online " + historyItem.itemId
            override fun visitOfflineTripPlan(historyItem: OfflineTripPlanHistoryItem) = "offline " + historyItem.itemId
        }
        assertEquals(listOf("online plan-1", "offline plan-2"), items.map { it.accept(kinds) })
        assertEquals(listOf(false, true), items.map { it.isExpired })
        assertEquals(listOf(online.creationTime, offline.creationTime), items.map { it.creationTime })
    }

    @Test
    fun aStoredSearchItemIsReadBackWithItsSearchAndCreationTime() {
        val location = TripPlanLocation(LatLonE6(32_100_000, 34_800_000), LocationSourceType.LOCATION_SEARCH, LocationType.STOP, null, "Central station")
        val params = TripPlanRequestParams(
            TripPlanRequestParams.Locations(location, location, emptyList()),
            TripPlanTime.defaultTime(), TripPlanRouteType.FASTEST, emptySet(), null,
        )
        // UtcTime(1) is the value that comes back as the item's creation time of 1L.
        val search = HistoryTripPlan("request-1", UtcTime(1), params, TripPlanConfig(emptyList()))
        FileOutputStream(File(context.filesDir, "history_8")).use {
            val target = DataOutput(it)
            target.writeInt(1)
            HistoryCache.codecs.write(TripPlanHistoryItem(search), target)
        }

        val item = HistoryCache(ModuleRegistry()).getHistory(context, ServerId(8)).items.single() as TripPlanHistoryItem
        assertEquals(search, item.search)
        assertEquals(1L, item.creationTime)
    }

    @Test
    fun theCacheKeepsTheTwoMetrosUsedLast() {
        val cache = HistoryCache(ModuleRegistry())
        val first = cache.getHistory(context, ServerId(1))
        cache.getHistory(context, ServerId(2))
        cache.getHistory(context, ServerId(3))
        // After metros 1, 2 and 3, only 2 and 3 remain, so the least recently used metro, 1, was
        // evicted.
        assertEquals(setOf(ServerId(2), ServerId(3)), cache.cache.map.keys)
        // Metro 1 was evicted, so asking for it again builds a new history object rather than
        // returning the first one.
        assertTrue(first !== cache.getHistory(context, ServerId(1)))
    }
}
