/*
 * Checks that with the SERVICE_ALERT_DIGESTS setting at "0", ServiceAlertDigestsRequest answers
 * locally with an empty snapshot for the metro, and that with "1" it has no local response. The
 * MetroContext supplies the metro id 1 and the value 3, which the snapshot echoes.
 */
package app.dordenex.network

import androidx.test.core.app.ApplicationProvider
import app.base.MetroContext
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import config.AppConfiguration
import java.util.TimeZone
import metro.MetroInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceAlertDigestsRequestTest {

    /**
     * The MetroInfo's server id 1 and its 3L value are the metro id and timestamp that the local
     * snapshot carries.
     */
    private val metroContext = MetroContext(
        MetroInfo(ServerId(1), 3L, "en", "metro", "class", TimeZone.getTimeZone("UTC"),
            Polygon(listOf(LatLonE6(0, 0), LatLonE6(0, 1), LatLonE6(1, 1))), LatLonE6(0, 0), "1", "country", "cc", 0, emptyList(), emptyList()),
        emptyMap()
    )

    private fun request(properties: Map<String, String>) =
        ServiceAlertDigestsRequest(AppConfiguration(properties), metroContext, RequestContext(ApplicationProvider.getApplicationContext(), null, null))

    @Test
    fun withDigestsSwitchedOffTheMetroGetsNoAlertsWithoutAskingTheServer() {
        // No server runs here: the answer is the request's own.
        val request = request(mapOf("SERVICE_ALERT_DIGESTS" to "0"))
        // execute() returns the locally made response, so no server is needed.
        val snapshot = request.execute()!!.digests
        assertTrue(request.servedLocally)
        assertEquals(ServerId(1), snapshot.metroId)
        assertEquals(3L, snapshot.timestamp)
        // The local snapshot is empty in all three collections: alerts, line ids and digests by
        // group.
        assertTrue(snapshot.alerts.isEmpty() && snapshot.lineIds.isEmpty() && snapshot.digestsByGroup.isEmpty())

        assertTrue(request(mapOf("SERVICE_ALERT_DIGESTS" to "1")).createLocalResponses().isEmpty())
    }
}
