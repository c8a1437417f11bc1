/*
 * Checks that TripPlanHistoryResolver joins a stored search with its itineraries. History returns
 * the search only for its own id. The raw entities list the ids "b", "c" and "a" for any request,
 * and the itinerary source builds each of them except "c", recording every id it is asked for. The
 * result keeps the raw order and drops the one that cannot be built. A second fetch takes the
 * built itineraries from the shared ItineraryCache and asks again only for "c", and an unknown
 * request id gives null.
 */
package com.cytadex.data.tripplan.history

import app.tripplan.model.Itinerary2
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.time.UtcTime
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.itinerary.ItineraryCache
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.itinerary.utils.ItineraryCacheUtils
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.model.leg.LegLocation
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.raw.DefaultRawItineraryEntitiesRepository
import com.cytadex.data.tripplan.raw.local.RawItineraryEntitiesLocalDataSource
import itinerary.raw.RawItineraryEntities
import itinerary.raw.RawItineraryEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import tripplan.legs.Leg2

class TripPlanHistoryResolverTest {

    /**
     * One place serves as both the start and the end of the only leg.
     */
    private val place = object : LegLocation {
        override val location = LatLonE6(32_100_000, 34_800_000)
        override val description = "Central station"
    }

    private fun itinerary(id: ItineraryId) = Itinerary2(
        id,
        ItineraryMetadata("1", null, ItineraryMetadata.GroupType.NO_GROUPING, null),
        listOf(object : Leg2 {
            override val timeInterval = UtcTimeInterval(0, 60_000)
            override val startLocation = place
            override val endLocation = place
        }),
        Unit,
    )

    @Test
    fun aStoredSearchComesWithItsItinerariesInTheServersOrder() = runBlocking {
        val location = TripPlanLocation(LatLonE6(32_100_000, 34_800_000), LocationSourceType.LOCATION_SEARCH, LocationType.STOP, null, "Central station")
        val params = TripPlanRequestParams(
            TripPlanRequestParams.Locations(location, location, emptyList()),
            TripPlanTime.defaultTime(), TripPlanRouteType.FASTEST, emptySet(), null,
        )
        val search = HistoryTripPlan("request-1", UtcTime(1), params, TripPlanConfig(emptyList()))
        val history = object : HistoryTripPlansRepository {
            override suspend fun save(historyTripPlan: HistoryTripPlan) = Unit
            // Any other id gives null, which is how the unknown request resolves to no plan.
            override suspend fun getHistoryTripPlan(id: String) = search.takeIf { it.id == id }
            override fun getHistoryTripPlans() = throw UnsupportedOperationException()
            override suspend fun removeHistoryTripPlan(id: String) = throw UnsupportedOperationException()
        }
        // The search's raw itineraries were stored in an earlier run: "c" can no longer be built.
        val raw = DefaultRawItineraryEntitiesRepository(object : RawItineraryEntitiesLocalDataSource {
            override suspend fun saveRawItineraryEntities(entities: RawItineraryEntities) = Unit
            // Returns the same three ids for any request id and never depends on stored bytes, so
            // the order b, c, a here sets the result order.
            override suspend fun getRawItineraryEntities(requestId: String) =
                RawItineraryEntities(requestId, listOf("b", "c", "a").map { RawItineraryEntity(requestId, it, ByteArray(0)) })
        })
        // Holds every itinerary id requested, in order, across both fetches.
        val built = mutableListOf<String>()
        val itineraries = object : ItineraryEntitiesLocalDataSource {
            override suspend fun getItinerary(itineraryId: ItineraryId): Itinerary2? {
                built += itineraryId.id
                return if (itineraryId.id == "c") null else itinerary(itineraryId)
            }
            // Throws, so the resolver must request itineraries one at a time.
            override suspend fun getItineraries(itineraryId: List<ItineraryId>) = throw UnsupportedOperationException()
        }
        // A new cache per test, so the first fetch starts with nothing cached.
        val resolver = TripPlanHistoryResolver(history, itineraries, raw, ItineraryCacheUtils(ItineraryCache()))

        // Itinerary "c" is left out, and "b" stays before "a" as in the raw list.
        val expected = FullHistoryTripPlan(search, listOf(itinerary(ItineraryId("request-1", "b")), itinerary(ItineraryId("request-1", "a"))))
        assertEquals(expected, resolver.fetchFullHistoryTripPlan("request-1"))
        // Read again, the built itineraries come from the cache; only the missing one is tried again.
        assertEquals(expected, resolver.fetchFullHistoryTripPlan("request-1"))
        // The first fetch asks for b, c and a. The second fetch asks only for c, because b and a
        // were cached and c never was.
        assertEquals(listOf("b", "c", "a", "c"), built)
        // History has no "request-2", so the result is null even though raw entities exist for it.
        assertEquals(null, resolver.fetchFullHistoryTripPlan("request-2"))
    }
}
