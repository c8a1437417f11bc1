/*
 * Checks that DefaultTripPlanConfigurationRepository turns a metro's configuration properties into
 * trip planner choices. The configuration source answers observeConfigurations with a single
 * snapshot of the given map and throws from its other methods, so the test fails if the repository
 * reads keys one at a time. The preferred language is always "es", and the transit type repository
 * returns three types whose ids are their list positions, filtered to the requested ids. The test
 * takes the first emission of tripPlanConfig for a fully configured metro and for one with an
 * empty map.
 */
package com.cytadex.data.tripplan.config

import com.cytadex.core.model.image.BarcodeImage
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.ConfigurationKey
import com.cytadex.data.configuration.ConfigurationSnapshot
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.transittype.TransitTypeRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanWalkingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The shared flow logs through android.util.Log, so the test runs on Robolectric.
@RunWith(RobolectricTestRunner::class)
class TripPlanConfigurationRepositoryTest {

    /**
     * Metro "5" and revision "12" are fixed. The id doubles as the BarcodeImage content, so an
     * expected TransportConfig's image shows which transit type it came from.
     */
    private fun transitType(id: String, name: String, vehicleType: TransitType.VehicleType, language: String) =
        TransitType("5", "12", language, id, 0, name, BarcodeImage(id), vehicleType, TransitType.ViewType.DEFAULT)

    private fun configuration(properties: Map<String, String>) = object : ConfigurationDataSource {
        // Throws, so the test fails if the repository reads single keys instead of one combined
        // snapshot.
        override fun <T : Any> observeConfiguration(metroId: String, key: ConfigurationKey<T>): Flow<T> = throw UnsupportedOperationException()
        // Ignores the metro and keys and emits one snapshot, then completes.
        override fun observeConfigurations(metroId: String, vararg keys: ConfigurationKey<*>) = flowOf(ConfigurationSnapshot(properties))
        override suspend fun <T : Any> fetchConfiguration(metroId: String, key: ConfigurationKey<T>): T = throw UnsupportedOperationException()
    }

    private val language = object : GtfsUserPreferencesRepository {
        // Always "es", so every transit type name is requested in that language.
        override fun getUserPreferredLanguageStream(metroId: String) = flowOf("es")
        override suspend fun getPreferredLanguage(metroId: String) = "es"
        override suspend fun setPreferredLanguage(metroId: String, languageKey: String) = Unit
    }

    /** The metro's transit types in the asked language, as its GTFS data would give them. */
    private val transitTypes = object : TransitTypeRepository {
        // The list index becomes the transit type id: BUS is "0", SUBWAY is "1", FERRY is "2".
        val all = listOf(
            TransitType.VehicleType.BUS to "Autobús",
            TransitType.VehicleType.SUBWAY to "Metro",
            TransitType.VehicleType.FERRY to "Ferry",
        )
        override suspend fun getTransitType(metroId: String, metroRevision: String, metroLanguage: String, transitTypeId: String) = throw UnsupportedOperationException()
        // Results follow this list's order, not the order of the requested ids. For example, "2,0"
        // gives BUS then FERRY, and SUBWAY is left out.
        override suspend fun getTransitTypes(metroId: String, metroRevision: String, metroLanguage: String, transitTypeIds: Set<String>) =
            all.mapIndexed { i, (type, name) -> transitType("$i", name, type, metroLanguage) }.filter { it.transitTypeId in transitTypeIds }
    }

    @Test
    fun aMetrosConfigurationGivesItsTripPlannerChoices() = runBlocking {
        // Shared by both repositories and cancelled at the end, so the flows they share stop with
        // the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val repository = DefaultTripPlanConfigurationRepository(
            scope,
            configuration(
                mapOf(
                    "TRIP_PLAN_SORT_TYPES" to "CO2,DURATION,UNKNOWN",
                    "defaultTripPlanOption" to "LeastTransfers",
                    "TRIP_PLAN_TRANSIT_TYPES" to "2,0",
                    "TRIP_PLAN_TRANSPORT_OPTIONS" to "BICYCLE",
                    "TRIP_PLAN_MAX_WALKING_MINUTES" to "5,10",
                )
            ),
            language,
            transitTypes,
        )
        // first() takes only the initial emission, so the config must be complete as soon as the
        // snapshot arrives.
        val config = repository.tripPlanConfig("5", "12").first()
        // "CO2" maps to EMISSION, "DURATION" to DURATION, and "UNKNOWN" is dropped, leaving two
        // sort types in configured order.
        assertEquals(listOf(TripPlanSection.SortType.EMISSION, TripPlanSection.SortType.DURATION), config.availableSortTypes)
        // The default sort type equals the first available one, EMISSION.
        assertEquals(TripPlanSection.SortType.EMISSION, config.defaultSortType)
        // The property value "LeastTransfers" maps to LEAST_TRANSFERS.
        assertEquals(TripPlanRouteType.LEAST_TRANSFERS, config.defaultRouteType)
        // Transit types come first, with their localized names and images, then BICYCLE from
        // TRIP_PLAN_TRANSPORT_OPTIONS, which has no name or image.
        assertEquals(
            listOf(
                TransportConfig(TripPlanTransportType.BUS, "Autobús", BarcodeImage("0")),
                TransportConfig(TripPlanTransportType.FERRY, "Ferry", BarcodeImage("2")),
                TransportConfig(TripPlanTransportType.BICYCLE, null, null),
            ),
            config.availableTransportTypeInfos
        )
        assertEquals(listOf(TripPlanTransportType.BUS, TripPlanTransportType.FERRY, TripPlanTransportType.BICYCLE), config.availableTransportTypes)
        // With this configuration, every walking type is offered, in enum order.
        assertEquals(TripPlanWalkingType.entries, config.availableWalkingTypes)
        // "5,10" is split and parsed into the integers 5 and 10.
        assertEquals(listOf(5, 10), config.availableMaxWalkingMinutes)

        // A metro that configures none of it offers every route type, Fastest first, and slow walking only.
        val bare = DefaultTripPlanConfigurationRepository(scope, configuration(emptyMap()), language, transitTypes)
            .tripPlanConfig("5", "12").first()
        assertEquals(TripPlanRouteType.FASTEST, bare.defaultRouteType)
        // With no transit types or transport options configured, no transport infos are offered.
        assertEquals(emptyList<TransportConfig>(), bare.availableTransportTypeInfos)
        assertEquals(listOf(TripPlanWalkingType.SLOW_WALKING), bare.availableWalkingTypes)
        scope.cancel()
    }
}
