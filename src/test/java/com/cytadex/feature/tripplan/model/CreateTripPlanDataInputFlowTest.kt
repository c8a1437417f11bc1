/*
 * Tests the trip planner's data-input, search and itineraries flows, using hand-written
 * implementations of each repository and a Proxy for TripPlanDelegate and GtfsBridge. The first
 * test turns metro 5's configuration, the user's choices and a stored route into one data input.
 * The second feeds a UI input through the support, input, search and options/map flows, with a
 * search source that fails as if offline. The third groups stored itineraries by the sections of
 * their trip plan. The fakes throw on any metro, revision or method the tests don't expect, so a
 * wrong lookup fails the test instead of returning a default.
 */
package com.cytadex.feature.tripplan.model

import android.content.Intent
import app.tripplan.model.Itinerary2
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.data.tripplan.model.leg.LegLocation
import com.cytadex.data.user.revisionsAt
import com.cytadex.data.user.userIn
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.feature.tripplan.itineraries.ItinerariesDependencies
import com.cytadex.feature.tripplan.itineraries.calculateItinerariesState
import tripplan.legs.Leg2
import android.util.SparseArray
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polyline
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.image.BarcodeImage
import com.cytadex.core.model.image.PersistentImageSet
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTime
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.core.model.util.MassMeasureUnitSystem
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.AccessibilityConfiguration
import com.cytadex.data.accessibility.config.AccessibilityConfigurationRepository
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferencesRepository
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.ConfigurationKey
import com.cytadex.data.configuration.ConfigurationSnapshot
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.data.favorites.routes.FavoriteRouteLocationType
import com.cytadex.data.favorites.routes.FavoriteRouteTransportType
import com.cytadex.data.favorites.routes.FavoriteRoutes
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.favorites.routes.FavoriteStopRoute
import com.cytadex.data.favorites.routes.LocationRouteStop
import com.cytadex.data.favorites.routes.TransportRouteStop
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.icu.measure.MeasureSystemRepository
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import com.cytadex.data.tripplan.config.TransportConfig
import com.cytadex.data.tripplan.config.TripPlanConfig2
import com.cytadex.data.tripplan.config.TripPlanConfigRepository
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.tripplan.full.FullTripPlanSource
import com.cytadex.data.tripplan.full.TripPlanSection.SortType
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRouteSequence
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceTransportStep
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferencesRepository
import com.cytadex.domain.accessibility.AccessibilityPreferencesUseCase
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase
import com.cytadex.domain.tripplan.TripPlanPreferencesUseCase
import com.cytadex.domain.tripplan.WalkingPreferences
import com.cytadex.feature.tripplan.TripPlanDelegate
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import metro.TransitStop
import metro.TransitStopAmenities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.IOException
import java.lang.reflect.Proxy

/**
 * Under src/test, AndroidJUnit4 runs the tests on Robolectric, which the SparseArray and Intent
 * used here need.
 */
@RunWith(AndroidJUnit4::class)
class CreateTripPlanDataInputFlowTest {

    /**
     * This is the revision stream the revision use case reads; the favorites below accept only
     * revision "12".
     */
    private val revisions = revisionsAt("12")

    /** Metro 5 allows an intermediate stop, two quick actions, an ad after 3 results and payment with the pay FAB. */
    private val configuration = object : ConfigurationDataSource {
        // The requested keys are ignored and the whole map is returned. For any metro other than
        // "5", the error is thrown as soon as the method is called, because flowOf evaluates its
        // argument right away.
        override fun observeConfigurations(metroId: String, vararg keys: ConfigurationKey<*>) = flowOf(
            ConfigurationSnapshot(
                mapOf(
                    "IS_TRIP_PLAN_INTERMEDIATE_STOP_SUPPORTED" to "1",
                    "TRIP_PLAN_TIME_QUICK_ACTIONS" to "DEPART_NOW,ARRIVE_BY",
                    "SR_NUM_RESULTS_BEFORE_MREC" to "3",
                    "IS_PAYMENT_SUPPORTED" to "1",
                    "IS_PAY_FAB_IN_SUGGESTED_ROUTES_SUPPORTED" to "1",
                ).takeIf { metroId == "5" } ?: error("metro $metroId")
            )
        )
        // A single key is read out of the same snapshot, so single-key lookups and multi-key
        // lookups see the same values.
        override fun <T : Any> observeConfiguration(metroId: String, key: ConfigurationKey<T>) =
            observeConfigurations(metroId).map { it[key] }
        // Fetching is never expected, so a flow that fetched instead of observing would fail the
        // test.
        override suspend fun <T : Any> fetchConfiguration(metroId: String, key: ConfigurationKey<T>) = error("not used")
    }

    /** The metro lists no taxi providers. */
    private val taxis = object : TaxiConfig {
        // The empty provider map is the reason the data input is expected to report skipTaxiSearch
        // as true.
        override suspend fun getTaxiConfiguration(metroId: String) = TaxiConfiguration(metroId, emptyMap())
    }

    /**
     * Given in degrees times one million, this is 32.08, 34.78. It is the stored route's start and
     * the search's origin.
     */
    private val home = LatLonE6(32_080_000, 34_780_000)
    /**
     * The stop belongs to metro "5" at revision "12" and has stop id "s7". The expected
     * MetroEntityId is built from that metro id and that stop id.
     */
    private val central = TransitStop(
        "5", "12", "en", "s7", "Central", null, null, PersistentImageSet(SparseArray()), LatLonE6(32_090_000, 34_790_000),
        emptyList(), emptyList(), emptyList(), emptyList(),
        TransitType("5", "12", "en", "1", 0, "Bus", BarcodeImage("1"), TransitType.VehicleType.BUS, TransitType.ViewType.DEFAULT),
        TransitStopAmenities(0),
    )

    /** One stored route: from home by bus, through Central, to Central again. */
    private val favorites = object : FavoriteRoutesRepository {
        // Only metro 5 at revision 12 has a route, and any other pair throws; this checks that the
        // data input asks with the current revision.
        override fun getFavoriteRoutesStream(metroId: String, metroRevision: String) = flowOf(
            FavoriteRoutes(
                metroId,
                listOf(
                    FavoriteRoute(
                        "r1", UtcTime(0), "Work", FavoriteSource.MANUAL,
                        FavoriteCoordinateRoute(home, listOf("Main St 5", "Springfield")), FavoriteStopRoute(central),
                        listOf(
                            TransportRouteStop(FavoriteRouteTransportType.BUS),
                            LocationRouteStop(FavoriteRouteLocationType.EXPLICIT, FavoriteStopRoute(central)),
                        ),
                    )
                ).takeIf { metroId == "5" && metroRevision == "12" } ?: error("metro $metroId at $metroRevision"),
            )
        )
        // No writes are expected from either flow.
        override suspend fun removeFavoriteRoute(metroId: String, routeId: String) = error("not used")
        override suspend fun updateFavoriteRoute(metroId: String, route: FavoriteRoute) = error("not used")
        override suspend fun addFavoriteRoute(metroId: String, route: FavoriteRoute) = error("not used")
    }

    /**
     * These are the metro's defaults: sort by duration, take the fastest route, and use buses and
     * trains. The user's choices below override the sort and the transport types but not the route
     * type.
     */
    private val configs = object : TripPlanConfigRepository {
        override fun tripPlanConfig(metroId: String, metroRevision: String) = flowOf(
            TripPlanConfig2(listOf(SortType.DURATION, SortType.PRICE), SortType.DURATION, emptyList(), TripPlanRouteType.FASTEST,
                listOf(TripPlanTransportType.BUS, TripPlanTransportType.TRAIN),
                listOf(TransportConfig(TripPlanTransportType.BUS, "Bus", null), TransportConfig(TripPlanTransportType.TRAIN, "Train", null)),
                emptyList(), emptyList())
        )
    }

    /** The user sorts by price and takes buses only. */
    private val userChoices = object : TripPlanUserPreferencesRepository {
        // Only the sort type and the transport types are set; the expected input takes both from
        // here.
        override val preferences = MutableStateFlow(TripPlanUserPreferences(sortType = SortType.PRICE, transportTypes = setOf(TripPlanTransportType.BUS)))
        override fun update(transform: (TripPlanUserPreferences) -> TripPlanUserPreferences) = error("not used")
    }

    /**
     * There is no payment account status, the config passes true and false flags, and the user
     * preferences are all null. The test expects WalkingPreferences(false, null) from these
     * inputs.
     */
    private val accessibility = AccessibilityPreferencesUseCase(
        object : AccessibilityBridge {
            override fun paymentAccountStatus(paymentContext: String?) = flowOf<AccessibilityBridge.PaymentAccountStatus?>(null)
            override fun createExternalAccountIntent(paymentContext: String) = Intent()
        },
        object : AccessibilityConfigurationRepository {
            override fun configFor(metroId: String) = flowOf(AccessibilityConfiguration(true, null, false, null))
        },
        object : AccessibilityUserPreferencesRepository {
            override fun preferences() = flowOf(AccessibilityUserPreferences(null, null, null))
            override fun update(transform: (AccessibilityUserPreferences) -> AccessibilityUserPreferences) = error("not used")
        },
    )

    private val metric = MeasureSystem(LengthMeasureUnitSystem.METRIC, MassMeasureUnitSystem.GRAM)
    private val measureSystems = object : MeasureSystemRepository {
        // With replay = 1, tryEmit stores metric before anyone collects, so a later collector
        // still receives it. Without the replay buffer, the value would be dropped because there
        // are no subscribers yet.
        override val measureSystem = MutableSharedFlow<MeasureSystem>(replay = 1).apply { tryEmit(metric) }
    }

    /** The compare-on-map gate lookup fails; the pay button animation hasn't been seen. */
    private val bridge = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TripPlanDelegate::class.java)) { _, method, _ ->
        when (method.name) {
            "observeCompareOnMapFeatureGate" -> flow<Any?> { error("no user context") }
            "isPayButtonAnimationValid" -> true
            "getSuggestedRoutesBannerSource" -> null
            else -> error("not used: ${method.name}")
        }
    } as TripPlanDelegate

    /**
     * Builds the data input for metro 5 and checks every derived value against the fakes above.
     */
    @Test
    fun theMetroSettingsTheUsersChoicesAndAStoredRouteMakeTheDataInput() = runBlocking {
        // The preferences use case merges the accessibility inputs, the metro's trip plan config
        // and the user's choices before the data input flow reads them.
        val create = CreateTripPlanDataInputFlow(
            bridge, configuration, taxis, favorites, TripPlanPreferencesUseCase(accessibility, configs, userChoices),
            MetroRevisionStreamUseCase(revisions), measureSystems,
        )

        // create turns a flow of metro ids into a flow of data inputs. The timeout makes the test
        // fail instead of hanging if one of the combined sources never emits.
        val input = withTimeout(5000) { create(flowOf("5")).first() }

        assertEquals("5", input.metroId)
        // The user's PRICE overrides the metro's DURATION, while the route type, which the user
        // left unset, keeps the metro's FASTEST.
        assertEquals(SortType.PRICE, input.sortType)
        assertEquals(TripPlanRouteType.FASTEST, input.routeType)
        assertEquals(setOf(TripPlanTransportType.BUS), input.transportTypes)
        assertEquals(WalkingPreferences(false, null), input.walkingPrefs)
        // The user set two fields, the sort type and the transport types, and 2 is the count
        // expected here.
        assertEquals(2, input.preferencesChangedCount)
        assertEquals(metric, input.measureSystem)
        // The gate's flow throws, and the input is expected to carry null instead of failing.
        assertNull(input.compareOnMapFeatureGate)
        assertEquals(true, input.skipTaxiSearch)
        assertEquals(true, input.isIntermediateStopSupported)
        assertEquals(listOf(TripPlanTimeQuickAction.DEPART_NOW, TripPlanTimeQuickAction.ARRIVE_BY), input.timeQuickActions)
        // The configuration map has neither a time interval nor a maximum number of future days,
        // so 0 and 4 are the values expected when those are missing.
        assertEquals(0, input.timeIntervalMinutes)
        assertEquals(4, input.searchMaxFutureDays)
        // The ad position comes from SR_NUM_RESULTS_BEFORE_MREC, which is "3".
        assertEquals(3, input.adPositionInsideSuggestedRoutesSection)
        // Payment and the pay FAB are both "1", and isPayButtonAnimationValid answers true, so the
        // animated FAB is expected.
        assertEquals(TripPlanPayButtonUiState.ANIMATED_FAB, input.resolvePayButtonUiState())

        // The stored stop becomes a STOP location whose MetroEntityId pairs metro "5" with stop id
        // "s7".
        val centralLocation = TripPlanLocation(central.location, LocationSourceType.EXTERNAL, LocationType.STOP, MetroEntityId("5", "s7"), "Central")
        // The stored coordinate route becomes a COORDINATE origin whose name joins its address
        // lines with ", ". For example, "Main St 5" and "Springfield" give "Main St 5,
        // Springfield". The bus step and the explicit Central step keep their stored order.
        assertEquals(
            listOf(
                TripPlanRouteSequence(
                    "r1",
                    TripPlanLocation(home, LocationSourceType.EXTERNAL, LocationType.COORDINATE, null, "Main St 5, Springfield"),
                    centralLocation,
                    listOf(
                        TripPlanRouteSequenceTransportStep(TripPlanTransportType.BUS),
                        TripPlanRouteSequenceLocationStep(centralLocation, TripPlanRouteSequenceLocationStep.Type.EXPLICIT),
                    ),
                )
            ),
            input.preferredRoutes,
        )
    }

    /**
     * Runs one UI input through the whole chain: support state, then input state, then itinerary
     * search, then options and map state.
     */
    @Test
    fun aSupportedMetrosTripPlanInputStartsTheSearchOfItsEndsAndShowsThemOnTheMap() = runBlocking {
        val create = CreateTripPlanDataInputFlow(
            bridge, configuration, taxis, favorites, TripPlanPreferencesUseCase(accessibility, configs, userChoices),
            MetroRevisionStreamUseCase(revisions), measureSystems,
        )
        // Given in degrees times one million, this is 32.085, 34.785, a point between home and
        // Central that serves as the via stop.
        val stop = LatLonE6(32_085_000, 34_785_000)
        val origin = TripPlanParamLocation(LocationType.COORDINATE, LocationSourceType.TAP_ON_MAP, home, "Home")
        val via = TripPlanParamLocation(LocationType.COORDINATE, LocationSourceType.TAP_ON_MAP, stop, "Market")
        val destination = TripPlanParamLocation(LocationType.STOP, LocationSourceType.EXTERNAL, central.location, "Central")
        val time = TripPlanTime.defaultTime()
        // The UI input carries the via point and starts with the intermediate editor DISABLED.
        val input = UiInput(TripPlanContentUiMode.TRIP_PLAN, TripPlanIntermediateLocationMode.DISABLED, origin, destination, via, time)
        var searched: TripPlanRequestParams? = null
        // The source records the params it was asked to search and then fails with IOException.
        // This lets the test check both what was searched and how a failed search is reported.
        val offline = FullTripPlanSource { params -> searched = params; flow { throw IOException("offline") } }
        // Any GtfsBridge call throws, so the search path must run without it.
        val gtfs = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GtfsBridge::class.java)) { _, method, _ ->
            error("not used: ${method.name}")
        } as GtfsBridge
        val metroIds = flowOf("5")

        // The support state for metro 5 feeds the input state, which reads the UI input from the
        // lambda and starts from an empty SavedStateHandle.
        val inputStates = metroIds.calculateTripPlanSupportState(configuration)
            .calculateTripPlanInputState(create, metroIds, SavedStateHandle(), { input })
        // kotlinx marks GlobalScope as a delicate API, which is why the opt-in is needed to hand
        // it to the itinerary flow.
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val searches = TripPlanItineraryFlow(GlobalScope, offline, object : ItineraryRealTimeRepository {}, gtfs, inputStates)
        val state = withTimeout(5000) {
            // Skips states that have no active result and stops at the first one whose search has
            // finished, which here means it has failed.
            calculateTripPlanOptionsAndMapUiState(searches).first { it.activeSearch?.value != null }
        }

        assertEquals("5", state.metroId)
        assertTrue(state.isSupported)
        assertEquals(input, state.uiInput)
        // The params join the UI locations, each with its source and type and no entity id, the
        // via point as one explicit step, the time, the metro's FASTEST route type and the user's
        // bus-only choice.
        val expected = TripPlanRequestParams(
            TripPlanRequestParams.Locations(
                TripPlanLocation(home, LocationSourceType.TAP_ON_MAP, LocationType.COORDINATE, null, "Home"),
                TripPlanLocation(central.location, LocationSourceType.EXTERNAL, LocationType.STOP, null, "Central"),
                listOf(
                    TripPlanRouteSequenceLocationStep(
                        TripPlanLocation(stop, LocationSourceType.TAP_ON_MAP, LocationType.COORDINATE, null, "Market"),
                        TripPlanRouteSequenceLocationStep.Type.EXPLICIT,
                    )
                ),
            ),
            time, TripPlanRouteType.FASTEST, setOf(TripPlanTransportType.BUS), false,
        )
        assertEquals(expected, searched)
        assertEquals(expected, state.searchParams)
        // The search's IOException is kept in the state as a failed Result rather than thrown out
        // of the flow.
        assertTrue(state.activeSearch?.value?.exceptionOrNull() is IOException)
        // The metro supports a stop on the way, so the closed editor shows.
        assertEquals(TripPlanIntermediateLocationMode.CLOSED, state.optionsUiState?.intermediateLocationModeState)
        // The map holds the origin, the destination and the via point, plus two straight
        // polylines: one from home to the via stop and one from the via stop to Central.
        assertEquals(TripPlanMap(home, central.location, stop, Polyline(listOf(home, stop)), Polyline(listOf(stop, central.location))), state.mapUiState)
    }

    /**
     * Builds an itinerary in search "search-1" whose metadata names its section id. Its single leg
     * lasts 60 000 ms and starts and ends at home.
     */
    private fun itinerary(id: String, sectionId: String) = Itinerary2(
        ItineraryId("search-1", id),
        ItineraryMetadata(sectionId, null, ItineraryMetadata.GroupType.NO_GROUPING, null),
        listOf(object : Leg2 {
            override val timeInterval = UtcTimeInterval(0, 60_000)
            override val startLocation = object : LegLocation {
                override val location = home
                override val description = "Home"
            }
            override val endLocation = startLocation
        }),
        Unit,
    )

    /**
     * Three itineraries are stored, but the trip plan config has sections for only two of them.
     */
    @Test
    fun storedItinerariesAreGroupedByTheSectionsOfTheirTripPlanWithTheMetrosDataInput() = runBlocking {
        val bus = itinerary("1", "transit")
        val taxi = itinerary("2", "taxi")
        val retired = itinerary("3", "gone")
        // Returns only the stored itineraries whose ids were asked for, in their stored order.
        val stored = object : ItineraryEntitiesLocalDataSource {
            override suspend fun getItinerary(itineraryId: ItineraryId) = error("not used")
            override suspend fun getItineraries(itineraryId: List<ItineraryId>) =
                listOf(bus, taxi, retired).filter { it.itineraryId in itineraryId }
        }
        // The user is placed in metro 5, the only metro the configuration and favorites fakes
        // accept.
        val user = userIn("5")
        val create = CreateTripPlanDataInputFlow(
            bridge, configuration, taxis, favorites, TripPlanPreferencesUseCase(accessibility, configs, userChoices),
            MetroRevisionStreamUseCase(revisions), measureSystems,
        )
        // The itineraries state reads the user's metro, builds the same data input as above, loads
        // the stored itineraries and asks for real-time info.
        val dependencies = ItinerariesDependencies(UserMetroIdStreamUseCase(user), create, stored, object : ItineraryRealTimeRepository {}, bridge)
        // Makes a section that uses the given id both as its id and in its fourth slot; the
        // remaining arguments are fixed.
        fun section(id: String) = TripPlanSection(id, TripPlanSection.SectionType.UNSPECIFIED, null, id, 3, false, null)

        val state = withTimeout(5000) {
            // All three ids are asked for, but the config has no "gone" section, so that itinerary
            // is expected to be left out.
            dependencies.calculateItinerariesState(
                TripPlanConfig(listOf(section("transit"), section("taxi"))),
                listOf(bus.itineraryId, taxi.itineraryId, retired.itineraryId),
            ).first()
        }

        assertEquals("5", state.dataInput.metroId)
        // Each section id maps to its itineraries wrapped in FullTripPlanHolder, and no "gone" key
        // appears.
        assertEquals(mapOf("transit" to listOf(FullTripPlanHolder(bus)), "taxi" to listOf(FullTripPlanHolder(taxi))), state.resultsBySectionId)
        // The real-time repository overrides nothing, and the state is expected to have no
        // real-time info.
        assertNull(state.itinerariesRealTimeInfo)
    }
}
