/*
 * Checks that DefaultFullTripPlansRepository sends a Thrift trip plan request and gathers the
 * sectioned answer. Three sectioned responses are written back to back in the compact protocol
 * into one body. A loopback HttpServer on /V4/TripPlan decodes the incoming request into request
 * and replies with that body. The itinerary decoder yields no itineraries and fails if asked to
 * decode or persist, history holds nothing, and the taxi configuration is empty. The test collects
 * the flow to its last emission and checks both the captured request and the finished plan.
 */
package com.cytadex.data.tripplan.full

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.tripplan.model.Itinerary2
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import com.cytadex.data.tripplan.full.remote.FullTripPlanRemoteDataSource
import com.cytadex.data.tripplan.history.HistoryTripPlan
import com.cytadex.data.tripplan.history.HistoryTripPlansRepository
import com.cytadex.data.tripplan.itinerary.utils.ItineraryDecoder
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionType
import com.tranzmate.cytadex.protocol.tripplanner.MVTimeType
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanFlexTimeBanner
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanPref
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanPromotionBanner
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanRequest
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSection
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSectionedResponse
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSections
import config.AppConfiguration
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.apache.thrift.TDeserializer
import org.apache.thrift.protocol.TCompactProtocol
import org.apache.thrift.transport.TIOStreamTransport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DefaultFullTripPlansRepositoryTest {

    /** The server's answer holds several responses; each is read, and the banners land in their section. */
    @Test
    fun searchSendsTheRequestAndGathersTheAnswersResponsesBySection() = runBlocking {
        val answer = ByteArrayOutputStream()
        // No framing is written between values, so the repository must read responses one after
        // another until the body ends.
        val protocol = TCompactProtocol(TIOStreamTransport(answer))
        // maxItemsToDisplay is 0 on the wire; the plan later reports Int.MAX_VALUE, so 0 is read
        // as no limit.
        val section = MVTripPlanSection().setSectionId(7).setSectionType(MVSectionType.NO_GROUPING)
            .setName("All").setMaxItemsToDisplay(0)
        MVTripPlanSectionedResponse.tripPlanSections(MVTripPlanSections(listOf(section))).write(protocol)
        // Belongs to section 7. Its 600 comes back as the banner's estimatedSaveTime.
        MVTripPlanSectionedResponse.flexTimeBanner(MVTripPlanFlexTimeBanner(7, 600L, 1000L, MVTimeType.Departure)).write(protocol)
        MVTripPlanSectionedResponse.promotionBanner(MVTripPlanPromotionBanner().setSectionId(7).setAnalyticKey("promo").setDeeplink("app://promo")).write(protocol)
        // Set on the server's handler thread and read only after the flow has completed.
        var request: MVTripPlanRequest? = null
        // Port 0 binds any free port, and a backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/V4/TripPlan") { exchange ->
            request = MVTripPlanRequest().also {
                // The whole body is one compact-encoded MVTripPlanRequest.
                TDeserializer(TCompactProtocol.Factory()).deserialize(it, exchange.requestBody.readBytes())
            }
            // The declared length is the exact answer size, so the client can read the body to its
            // end.
            exchange.sendResponseHeaders(200, answer.size().toLong())
            // Closing the response stream ends the exchange.
            exchange.responseBody.use { it.write(answer.toByteArray()) }
        }
        server.start()
        // The finally block stops the server even if an assertion fails; stop(0) does not wait for
        // open exchanges.
        try {
            // The base URL uses the port the server actually bound.
            val client = HttpClient(OkHttp) { defaultRequest { url("http://127.0.0.1:${server.address.port}/") } }
            val decoder = object : ItineraryDecoder {
                // The repository takes this id as the plan's id, so the plan id is "search".
                override val tripPlanId = "search"
                // Throws, so reaching the decoder fails the test; the answer holds banners and
                // sections only.
                override suspend fun decode(itinerary: MVTripPlanItinerary, isPartial: Boolean): Itinerary2 = throw AssertionError()
                override fun getDecodedItineraries() = ItineraryDecoder.DecodedItineraries(tripPlanId, emptyList())
                // Throws as well, so the search must not persist decoded itineraries here.
                override suspend fun persistDecodedItineraries() = throw AssertionError()
            }
            val history = object : HistoryTripPlansRepository {
                // Throws, so saving the search to history fails the test; lookups return null.
                override suspend fun save(historyTripPlan: HistoryTripPlan) = throw AssertionError()
                override suspend fun getHistoryTripPlan(id: String): HistoryTripPlan? = null
                override fun getHistoryTripPlans() = throw AssertionError()
                override suspend fun removeHistoryTripPlan(id: String) = throw AssertionError()
            }
            val taxiConfig = object : TaxiConfig {
                // Every metro gets a configuration with no taxi providers.
                override suspend fun getTaxiConfiguration(metroId: String) = TaxiConfiguration(metroId, emptyMap())
            }
            val repository = DefaultFullTripPlansRepository(
                GlobalScope, Dispatchers.IO, FullTripPlanRemoteDataSource(AppConfiguration(emptyMap()), client),
                history, Provider { decoder }, taxiConfig
            )
            val origin = TripPlanLocation(LatLonE6(32000000, 34000000), LocationSourceType.USER_LOCATION, LocationType.COORDINATE, null, null)
            // Only the coordinates change, so the request's destination longitude, 34100000, shows
            // which end is which.
            val destination = origin.copy(latLon = LatLonE6(32100000, 34100000))
            val params = TripPlanRequestParams(
                TripPlanRequestParams.Locations(origin, destination, emptyList()),
                TripPlanTime(null, TripPlanTime.Type.DEPART, false),
                TripPlanRouteType.LEAST_WALKING, setOf(TripPlanTransportType.BUS, TripPlanTransportType.BICYCLE), null
            )

            // last() collects until the flow completes, so the flow must end once the answer has
            // been read.
            val plan = repository.observeFullTripPlans(params).last()

            // The route type LEAST_WALKING is sent as the LeastWalking preference.
            assertEquals(MVTripPlanPref.LeastWalking, request!!.tripPlanPref)
            assertEquals(34100000, request!!.toLocation.location.latLon.longitude)
            // Two transport types were chosen, BUS and BICYCLE, yet the request carries one route
            // type and one transport type.
            assertEquals(1, request!!.routeTypes.size)
            assertEquals(1, request!!.transportTypes.size)
            assertEquals("search", plan.id)
            // The finished flag is set on the last emission, after the whole body has been read.
            assertTrue(plan.isRequestFinished)
            val config = plan.config.sections.single()
            assertEquals(TripPlanSection.SectionType.NO_GROUPING, config.type)
            assertEquals(Int.MAX_VALUE, config.maxItemsToDisplay)
            // Results are keyed by the section id as a string, so 7 becomes "7".
            val results = plan.resultsBySectionId["7"]!!
            // Both banners land in section 7, in the order they were written.
            assertEquals(2, results.size)
            assertEquals(600L, (results[0] as FlexTimeBannerItem).estimatedSaveTime)
            assertEquals("app://promo", (results[1] as PromotionBannerItem).deeplink)
        } finally {
            server.stop(0)
        }
    }
}
