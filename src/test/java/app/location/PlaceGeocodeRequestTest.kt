/*
 * Runs a place-id geocode request against canned JSON replies under Robolectric. The request's URI
 * carries the id, and each reply is parsed by a response that the request itself creates. The
 * metro's bounds act as a filter, so a result's coordinates decide whether it is kept. The reply's
 * status decides between a list, an empty list, null and an IOException.
 */
package app.location

import androidx.test.core.app.ApplicationProvider
import app.analytics.ItemIdHolder
import app.base.MetroContext
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import java.io.BufferedInputStream
import java.io.IOException
import java.util.TimeZone
import metro.MetroInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.ConfigHolder

@RunWith(RobolectricTestRunner::class)
class PlaceGeocodeRequestTest {

    /**
     * LatLonE6 holds millionths of a degree, so the ring is the box 32..33 N by 34..35 E. The
     * point 32.5, 34.5 lies inside it and 40.0, 34.5 does not.
     */
    private val bounds = Polygon(listOf(LatLonE6(32000000, 34000000), LatLonE6(32000000, 35000000), LatLonE6(33000000, 35000000), LatLonE6(33000000, 34000000)))
    private val metroContext = MetroContext(
        MetroInfo(ServerId(1), 1L, "en", "metro", "class", TimeZone.getTimeZone("UTC"), bounds, LatLonE6(32500000, 34500000), "1", "country", "cc", 0, emptyList(), emptyList()),
        emptyMap()
    )

    /**
     * The reply's JSON is parsed from an in-memory byte stream, with null passed as the parse's
     * second argument.
     */
    private fun reply(request: PlaceGeocodeRequest, json: String): GeocodeResponse =
        request.createResponse().also { it.parse(request, null, BufferedInputStream(json.byteInputStream())) }

    @Test
    fun aPlaceIdIsLookedUpAndOnlyTheResultsInsideTheMetroAreKept() {
        val request = PlaceGeocodeRequest(ApplicationProvider.getApplicationContext(), metroContext, ItemIdHolder("place-7", null))
        assertEquals("place-7", request.buildUri().getQueryParameter("place_id"))

        val response = reply(request, """{"status": "OK", "results": [
            {"place_id": "inside", "geometry": {"location": {"lat": 32.5, "lng": 34.5}}, "types": ["route", "airport"]},
            {"place_id": "outside", "geometry": {"location": {"lat": 40.0, "lng": 34.5}}, "formatted_address": "Far away"}]}""")
        val location = response.locations!!.single()
        assertEquals("inside", location.externalId)
        assertEquals(LatLonE6.fromDegrees(32.5, 34.5), location.location)
        // The kept result has no formatted_address, so its single subtitle falls back to the
        // unknown-address text.
        assertEquals("Unknown address", (location.subtitleItems!!.single() as ConfigHolder).text)
        // Its types list route before airport, yet the airport icon is the one expected.
        assertEquals(R.drawable.ic_poi_airport_24_on_surface_emphasis_high, (location.image as ResourceImage).resId)

        assertTrue(reply(request, """{"status": "ZERO_RESULTS"}""").locations!!.isEmpty())
        // An OK reply whose every result lies outside the metro yields null. ZERO_RESULTS above
        // yields an empty list instead.
        assertNull(reply(request, """{"status": "OK", "results": [{"place_id": "outside", "geometry": {"location": {"lat": 40.0, "lng": 34.5}}}]}""").locations)
        // Any other status fails the parse with an IOException whose message is the status itself.
        val error = runCatching { reply(request, """{"status": "REQUEST_DENIED"}""") }.exceptionOrNull()
        assertTrue(error is IOException && error.message == "REQUEST_DENIED")
    }
}
