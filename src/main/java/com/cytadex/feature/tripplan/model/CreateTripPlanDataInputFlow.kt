package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.ConfigurationResult
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.data.favorites.routes.FavoriteRouteCoordinateLocation
import com.cytadex.data.favorites.routes.FavoriteRouteLocation
import com.cytadex.data.favorites.routes.FavoriteRouteLocationStep
import com.cytadex.data.favorites.routes.FavoriteRouteLocationType
import com.cytadex.data.favorites.routes.FavoriteRouteStopLocation
import com.cytadex.data.favorites.routes.FavoriteRouteTransportStep
import com.cytadex.data.favorites.routes.FavoriteRouteTransportType
import com.cytadex.data.favorites.routes.FavoriteRoutes
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.icu.measure.MeasureSystemRepository
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRouteSequence
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceTransportStep
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase
import com.cytadex.domain.tripplan.TripPlanPreferences
import com.cytadex.domain.tripplan.TripPlanPreferencesUseCase
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.TripPlanFeatures
import distance.toDistance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Builds the DataInput for trip planning from six streams: metro id, configuration, preferences,
 * favorite routes, measure system and the compare-on-map gate.
 */
class CreateTripPlanDataInputFlow(
    private val tripPlanBridge: TripPlanDelegate,
    private val configurationRepository: ConfigurationDataSource,
    private val taxiConfigurationRepository: TaxiConfig,
    private val favoriteRoutesRepository: FavoriteRoutesRepository,
    private val tripPlanPreferencesUseCase: TripPlanPreferencesUseCase,
    private val metroRevisionStreamUseCase: MetroRevisionStreamUseCase,
    private val measureSystemRepository: MeasureSystemRepository,
) {

    /**
     * Configuration, preferences and favorites all hang off metroIdStream, so a metro switch
     * restarts each lookup through flatMapLatest.
     */
    operator fun invoke(metroIdStream: Flow<String>): Flow<DataInput> {
        val metroRevisionStream = metroRevisionStreamUseCase(metroIdStream)
        val configurationStream = metroIdStream.createConfigurationStream()
        val tripPlanPreferencesStream = metroRevisionStream.createTripPlanPreferencesStream()
        val routeFavoritesStream = metroRevisionStream.createFavoriteRoutesStream()
        val measureSystemStream = measureSystemRepository.measureSystem

        // A failing gate lookup emits REC instead of failing the whole combined stream.
        val compareOnMapFeatureGateStream =
            tripPlanBridge.observeCompareOnMapFeatureGate().catch { emit(FeatureGateAccess.REC) }

        return combine(
            metroIdStream,
            configurationStream,
            tripPlanPreferencesStream,
            routeFavoritesStream,
            measureSystemStream,
            compareOnMapFeatureGateStream,
            transform = ::createDataInput
        ).onEach { Timber.v("TripPlanStart: emitting this data to tripPlanBridge.setDataInput(): $it") }
    }

    private suspend fun createDataInput(
        metroId: String,
        config: ConfigurationResult,
        preferences: TripPlanPreferences,
        favoriteRoutes: FavoriteRoutes,
        measureSystem: MeasureSystem,
        compareOnMapFeatureGate: FeatureGateAccess?
    ): DataInput {
        val isNearByDriversRidesEnabled = config[TripPlanFeatures.NEAR_BY_DRIVERS_RIDES_ENABLED]
        val minimumDistanceForNearByDriversRide =
            config[TripPlanFeatures.MIN_DISTANCE_FOR_NEAR_BY_DRIVERS_RIDE].toDistance()
        val enhancedNearByDriversRadius = config[TripPlanFeatures.ENHANCED_NEAR_BY_DRIVERS_RADIUS]
        val enhancedNearByDriversSearchRadius = config[TripPlanFeatures.ENHANCED_NEAR_BY_DRIVERS_SEARCH_RADIUS]
        val enhancedNearByDriversSearchWindow = config[TripPlanFeatures.ENHANCED_NEAR_BY_DRIVERS_SEARCH_WINDOW]
        // Enhanced near-by drivers needs both the enabled and the allowed flag. Either one false
        // turns it off.
        val isEnhancedNearByDriversEnabled = config[TripPlanFeatures.ENHANCED_NEAR_BY_DRIVERS_ENABLED] &&
            config[TripPlanFeatures.ENHANCED_NEAR_BY_DRIVERS_ALLOWED]
        // Runs on every emission, so the taxi configuration is loaded again for each new input,
        // not cached.
        val isTaxiDisabled = !isTaxiSearchSupported(taxiConfigurationRepository, metroId)

        return DataInput(
            metroId = metroId,
            defaultMode = preferences.routeType,
            defaultSort = preferences.sortType,
            availableTransportTypes = preferences.transportTypes,
            preferredWalkingAttributes = preferences.walkingAttributes,
            isAccessibilityEnabled = preferences.isAccessibilityEnabled,
            preferredRoutes = favoriteRoutes.routes.createTripPlanRoutes(),
            isTaxiDisabled = isTaxiDisabled,
            measureSystem = measureSystem,
            compareOnMapFeatureGate = compareOnMapFeatureGate,
            isNearByDriversRidesEnabled = isNearByDriversRidesEnabled,
            minimumDistanceForNearByDriversRide = minimumDistanceForNearByDriversRide,
            enhancedNearByDriversRadius = enhancedNearByDriversRadius,
            enhancedNearByDriversSearchRadius = enhancedNearByDriversSearchRadius,
            enhancedNearByDriversSearchWindow = enhancedNearByDriversSearchWindow,
            suggestedMode = preferences.suggestedMode,
            isEnhancedNearByDriversEnabled = isEnhancedNearByDriversEnabled,
            isWdnEnabled = false,
        )
    }

    /**
     * flatMapLatest cancels the previous metro's configuration stream as soon as a new metro id
     * arrives.
     */
    private fun Flow<String>.createConfigurationStream() = flatMapLatest { metroId ->
        configurationRepository.configurationStream(metroId)
    }

    /**
     * Each new revision pair restarts the preferences subscription for that metro and revision.
     */
    private fun Flow<Pair<String, String>>.createTripPlanPreferencesStream() = flatMapLatest { (metroId, metroRevision) ->
        tripPlanPreferencesUseCase(metroId, metroRevision)
    }

    /**
     * Favorites are loaded per metro revision pair. A new pair cancels the lookup for the old one.
     */
    private fun Flow<Pair<String, String>>.createFavoriteRoutesStream() = flatMapLatest { metroRevision ->
        favoriteRoutesRepository.favoriteRoutesStream(metroRevision)
    }

    /**
     * Keeps the order and count of the favorites. Each one becomes a route sequence with the same
     * id.
     */
    private fun List<FavoriteRoute>.createTripPlanRoutes() = map { favoriteRoute ->
        val start = favoriteRoute.start.toTripPlanLocation()
        val end = favoriteRoute.end.toTripPlanLocation()
        // Steps keep their order. Location steps keep IMPLICIT/EXPLICIT, and transport steps map
        // one-to-one onto trip plan transport types.
        val steps = favoriteRoute.steps.map { step ->
            when (step) {
                is FavoriteRouteLocationStep -> TripPlanRouteSequenceLocationStep(
                    location = step.location.toTripPlanLocation(),
                    type = when (step.type) {
                        FavoriteRouteLocationType.IMPLICIT -> TripPlanRouteSequenceLocationStep.Type.IMPLICIT
                        FavoriteRouteLocationType.EXPLICIT -> TripPlanRouteSequenceLocationStep.Type.EXPLICIT
                    }
                )
                is FavoriteRouteTransportStep -> TripPlanRouteSequenceTransportStep(
                    type = when (step.type) {
                        FavoriteRouteTransportType.TRAM -> TripPlanTransportType.TRAM
                        FavoriteRouteTransportType.SUBWAY -> TripPlanTransportType.SUBWAY
                        FavoriteRouteTransportType.TRAIN -> TripPlanTransportType.TRAIN
                        FavoriteRouteTransportType.BUS -> TripPlanTransportType.BUS
                        FavoriteRouteTransportType.FERRY -> TripPlanTransportType.FERRY
                        FavoriteRouteTransportType.CABLE -> TripPlanTransportType.CABLE
                        FavoriteRouteTransportType.GONDOLA -> TripPlanTransportType.GONDOLA
                        FavoriteRouteTransportType.FUNICULAR -> TripPlanTransportType.FUNICULAR
                    }
                )
            }
        }
        TripPlanRouteSequence(
            id = favoriteRoute.id,
            start = start,
            end = end,
            steps = steps
        )
    }

    /**
     * Both kinds are tagged EXTERNAL. Coordinate locations have no metro entity id, and their name
     * is the address lines joined with ", ", e.g. ["Main St 5", "Springfield"] gives "Main St 5,
     * Springfield". Stop locations take the stop's level and id.
     */
    private fun FavoriteRouteLocation.toTripPlanLocation(): TripPlanLocation =
        when (this) {
            is FavoriteRouteCoordinateLocation -> TripPlanLocation(
                latLon = this.coordinates,
                sourceType = LocationSourceType.EXTERNAL,
                type = LocationType.COORDINATE,
                metroEntityId = null,
                name = this.addressLines.joinToString(", ")
            )
            is FavoriteRouteStopLocation -> TripPlanLocation(
                latLon = this.stop.location,
                sourceType = LocationSourceType.EXTERNAL,
                type = LocationType.STOP,
                metroEntityId = MetroEntityId(
                    level = this.stop.level,
                    id = this.stop.id
                ),
                name = this.stop.name
            )
        }

    // Any failure while loading the taxi configuration counts as no taxi search.
    private suspend fun isTaxiSearchSupported(taxiRepository: TaxiConfig, metroId: String): Boolean =
        try {
            // A configuration that loads but lists no providers also counts as unsupported.
            taxiRepository.getTaxiConfiguration(metroId).providers.isNotEmpty()
        } catch (e: Throwable) {
            false
        }
}
