package app.twitter.feeds

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.extension.ActivityExtensions
import com.cytadex.metroentities.MetroEntitiesLoader
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Tasks
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import model.TwitterFeeds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/**
 * The "TWITTER_SERVICE_ALERTS_FEEDS" part that the itineraries' compare screen needs: the stub metro's
 * feeds, an agency's and its line group's; a feed of a line group that the metro does not hold is dropped.
 */
@RunWith(AndroidJUnit4::class)
class TwitterFeedsLoaderTest {

    @Test
    fun thePartHoldsTheAgencyFeedsAndTheLineGroupFeedsUnderTheirAgency() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val executor = Executors.newSingleThreadExecutor()
            val feeds = executor.submit<TwitterFeeds> {
                app.appDataManager.getPart<Any>("CONFIGURATION")
                app.appDataManager.getPart<Any>("METRO_CONTEXT")
                // The line groups are named from the metro entities that the app holds: T5 (group 31) is loaded.
                val loader = MetroEntitiesLoader(ActivityExtensions.getRequestContext(app), "TwitterFeedsLoaderTest")
                loader.idsCollection.add(MetroEntityType.TRANSIT_LINE_GROUP, ServerId(31))
                Tasks.await(loader.loadAsync(CancellationTokenSource()))
                app.appDataManager.getPart("TWITTER_SERVICE_ALERTS_FEEDS")
            }.get()
            executor.shutdown()

            assertEquals(listOf(ServerId(10)), feeds.agencyIds)
            assertEquals(mapOf(ServerId(10) to "MetroBusPR"), feeds.agencyHandles)
            assertEquals(listOf(ServerId(10)), feeds.linesAgencyIds)
            assertEquals(listOf(ServerId(31)), feeds.linesByAgency[ServerId(10)])
            // Group 39's feed is not in the metro: dropped, handle and all.
            assertEquals(mapOf(ServerId(31) to "T5Alerts"), feeds.lineHandles)
            assertEquals("T5", feeds.lines[ServerId(31)]!!.title)
        }
    }
}
