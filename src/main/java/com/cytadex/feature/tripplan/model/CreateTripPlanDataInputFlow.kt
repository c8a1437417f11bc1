/*
 * Builds a stream of trip plan data inputs from a stream of metro ids. Configuration follows the
 * metro id. Preferences and favorite routes follow the metro revision pairs derived from that id.
 * Each of these is re-subscribed with flatMapLatest, so a new metro or revision drops the previous
 * subscription. These streams, the measure system and the compare-on-map gate are handed to
 * TripPlanFlowOperator together with this instance. buildDataInput turns one set of their values
 * into a TripPlanDataInput: it copies the preferences, reads feature flags from the configuration,
 * converts favorite routes into route sequences and checks the taxi configuration to decide
 * whether taxi search is skipped.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.ConfigurationSnapshot as ConfigurationResult
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute as FavoriteRouteCoordinateLocation
import com.cytadex.data.favorites.routes.FavoriteRouteLocation
import com.cytadex.data.favorites.routes.LocationRouteStop as FavoriteRouteLocationStep
import com.cytadex.data.favorites.routes.FavoriteRouteLocationType
import com.cytadex.data.favorites.routes.FavoriteStopRoute as FavoriteRouteStopLocation
import com.cytadex.data.favorites.routes.TransportRouteStop as FavoriteRouteTransportStep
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
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class CreateTripPlanDataInputFlow(
    private val tripPlanBridge: TripPlanDelegate,
    private val configurationRepository: ConfigurationDataSource,
    internal val taxiConfigurationRepository: TaxiConfig,
    private val favoriteRoutesRepository: FavoriteRoutesRepository,
    private val tripPlanPreferencesUseCase: TripPlanPreferencesUseCase,
    private val metroRevisionStreamUseCase: MetroRevisionStreamUseCase,
    private val measureSystemRepository: MeasureSystemRepository,
) {

    /**
     * metroIdStream feeds the revision use case and the configuration stream, and it is also
     * passed directly as the first array element; each resulting emission is logged at verbose
     * level before it leaves.
     */
    operator fun invoke(metroIdStream: Flow<String>): Flow<TripPlanDataInput> {
        // Revisions arrive as (metroId, revision) pairs, so preferences and favorite routes
        // restart on a new revision even when the metro stays the same.
        val metroRevisionStream = metroRevisionStreamUseCase(metroIdStream)
        val configurationStream = metroIdStream.createConfigurationStream()
        val tripPlanPreferencesStream = metroRevisionStream.createTripPlanPreferencesStream()
        val routeFavoritesStream = metroRevisionStream.createFavoriteRoutesStream()
        // The measure system comes straight from its repository and does not depend on the metro.
        val measureSystemStream = measureSystemRepository.measureSystem

        // A failing gate lookup emits no gate instead of failing the whole combined stream.
        val compareOnMapFeatureGateStream =
            tripPlanBridge.observeCompareOnMapFeatureGate().catch { emit(null) }

        // The six streams and this instance go to TripPlanFlowOperator, and the cast is unchecked,
        // so nothing here verifies that its elements really are TripPlanDataInput values.
        @Suppress("UNCHECKED_CAST")
        return (TripPlanFlowOperator(
            arrayOf(
                metroIdStream,
                configurationStream,
                tripPlanPreferencesStream,
                routeFavoritesStream,
                measureSystemStream,
                compareOnMapFeatureGateStream,
            ),
            this
        ) as Flow<TripPlanDataInput>).onEach { Timber.v("TripPlanStart: emitting this data to tripPlanBridge.setDataInput(): $it") }
    }

    /**
     * Assembles one TripPlanDataInput from a single value of each stream; it suspends on the taxi
     * configuration lookup and uses the taxi config passed in, not the property of the same name.
     */
    internal suspend fun buildDataInput(
        taxiConfigurationRepository: TaxiConfig,
        metroId: String,
        config: ConfigurationResult,
        preferences: TripPlanPreferences,
        favoriteRoutes: FavoriteRoutes,
        measureSystem: MeasureSystem,
        compareOnMapFeatureGate: Any?
    ): TripPlanDataInput {
        // Taxi search is skipped when the metro has no taxi providers or its configuration cannot
        // be loaded; for example, an empty provider list gives isTaxiDisabled true and so
        // skipTaxiSearch true.
        val isTaxiDisabled = !isTaxiSearchSupported(taxiConfigurationRepository, metroId)

        // preferredRoutes is a new ArrayList of the converted favorites, and the pay button needs
        // both payment flags, so payment supported with the pay fab unsupported gives false.
        return TripPlanDataInput(
            metroId = metroId,
            routeType = preferences.selectedRouteType,
            sortType = preferences.selectedSortType,
            transportTypes = preferences.selectedTransportTypes,
            walkingPrefs = preferences.selectedWalkingPrefs,
            isAccessibleRoute = preferences.isAccessibleRoute,
            preferredRoutes = ArrayList(favoriteRoutes.routes.createTripPlanRoutes()),
            skipTaxiSearch = isTaxiDisabled,
            measureSystem = measureSystem,
            compareOnMapFeatureGate = compareOnMapFeatureGate,
            isIntermediateStopSupported = config[TripPlanFeatures.isIntermediateStopSupported],
            timeQuickActions = config[TripPlanFeatures.timeQuickActions].toImmutableList(),
            timeIntervalMinutes = config[TripPlanFeatures.suggestedRoutesEarlierLaterMinutes],
            searchMaxFutureDays = config[TripPlanFeatures.searchMaxFutureDays],
            adPositionInsideSuggestedRoutesSection = config[TripPlanFeatures.srNumResultsBeforeMrec],
            preferencesChangedCount = preferences.modificationCount,
            isPayButtonSupported = config[TripPlanFeatures.isPaymentSupported] &&
                config[TripPlanFeatures.isPayFabInSuggestedRoutesSupported],
            // The button animates until the user has seen the animation once.
            isPayAnimationSupported = tripPlanBridge.isPayButtonAnimationValid(),
        )
    }

    /**
     * Switches the configuration subscription to each new metro id, cancelling the previous
     * metro's subscription.
     */
    private fun Flow<String>.createConfigurationStream() = flatMapLatest { metroId ->
        configurationRepository.observeConfigurations(metroId)
    }

    /**
     * Each new revision pair restarts the preferences subscription for that metro and revision.
     */
    private fun Flow<Pair<String, String>>.createTripPlanPreferencesStream() = flatMapLatest { (metroId, metroRevision) ->
        tripPlanPreferencesUseCase(metroId, metroRevision)
    }

    /**
     * Like the preferences stream, each revision pair replaces the favorite routes subscription of
     * the pair before it.
     */
    private fun Flow<Pair<String, String>>.createFavoriteRoutesStream() = flatMapLatest { (metroId, metroRevision) ->
        favoriteRoutesRepository.getFavoriteRoutesStream(metroId, metroRevision)
    }

    /**
     * Converts each favorite route one-to-one into a route sequence that keeps its routeId as id,
     * so the output has the same size and order as the favorites.
     */
    private fun List<FavoriteRoute>.createTripPlanRoutes() = map { favoriteRoute ->
        val start = favoriteRoute.origin.toTripPlanLocation()
        val end = favoriteRoute.destination.toTripPlanLocation()
        // Intermediate steps keep their order; location steps keep their implicit or explicit kind
        // and transport steps carry their mode under the same name. Because these whens are
        // expressions, a new step kind or transport type needs a branch here before the code
        // compiles.
        val steps = favoriteRoute.intermediate.map { step ->
            when (step) {
                is FavoriteRouteLocationStep -> TripPlanRouteSequenceLocationStep(
                    location = step.location.toTripPlanLocation(),
                    type = when (step.type) {
                        FavoriteRouteLocationType.IMPLICIT -> TripPlanRouteSequenceLocationStep.Type.IMPLICIT
                        FavoriteRouteLocationType.EXPLICIT -> TripPlanRouteSequenceLocationStep.Type.EXPLICIT
                    }
                )
                is FavoriteRouteTransportStep -> TripPlanRouteSequenceTransportStep(
                    type = when (step.transportType) {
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
            id = favoriteRoute.routeId,
            start = start,
            end = end,
            steps = steps
        )
    }

    /**
     * Both kinds of favorite location are marked EXTERNAL. A coordinate location has no metro
     * entity, and its name joins its lines, so lines "A" and "B" give "A, B". A stop location
     * takes its coordinates and name from the stop, plus a MetroEntityId built from the stop's
     * metroId and id.
     */
    private fun FavoriteRouteLocation.toTripPlanLocation(): TripPlanLocation =
        when (this) {
            is FavoriteRouteCoordinateLocation -> TripPlanLocation(
                latLon = this.coordinate,
                sourceType = LocationSourceType.EXTERNAL,
                type = LocationType.COORDINATE,
                metroEntityId = null,
                name = this.lines.joinToString(", ")
            )
            is FavoriteRouteStopLocation -> TripPlanLocation(
                latLon = this.stop.location,
                sourceType = LocationSourceType.EXTERNAL,
                type = LocationType.STOP,
                metroEntityId = MetroEntityId(
                    metroId = this.stop.metroId,
                    id = this.stop.id
                ),
                name = this.stop.name
            )
        }

    // Any failure while loading the taxi configuration counts as no taxi search.
    private suspend fun isTaxiSearchSupported(taxiRepository: TaxiConfig, metroId: String): Boolean =
        try {
            // Taxi search counts as supported only when at least one provider is configured.
            taxiRepository.getTaxiConfiguration(metroId).providers.isNotEmpty()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of being caught as a failed
            // lookup and turned into false.
            throw e
        } catch (e: Throwable) {
            false
        }
}
