/*
 * Turns the user's metro id, the screen's saved arguments and the user's edits into one StateFlow
 * of trip plan UI state. The data passes through a chain of flows: support state, then input state
 * (deduplicated, with a one-time auto-favorite side effect), then the itinerary stream, then the
 * final UI state. That final state is retried on metro revision mismatch and shared while
 * observed. The setter methods write into the SavedStateHandle that the input step is given.
 * Origin, destination and intermediate edits are normalized first: a current-location entry gets a
 * fresh device fix, and a missing coordinate or name is filled in by geocoding on the injected
 * dispatcher.
 */
package com.cytadex.feature.tripplan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.AppConfiguration
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.geo.GeocodingRepository
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import com.cytadex.data.location.location.LocationRepository
import com.cytadex.data.tripplan.full.FullTripPlanSource
import com.cytadex.data.tripplan.latest.LatestItineraryRepository
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
import com.cytadex.feature.tripplan.model.CreateTripPlanDataInputFlow
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode
import com.cytadex.feature.tripplan.model.TripPlanItineraryFlow
import com.cytadex.feature.tripplan.model.TripPlanMap
import com.cytadex.feature.tripplan.model.TripPlanOptionsUiState
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.model.TripPlanParamLocation
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import com.cytadex.feature.tripplan.model.TripPlanState
import com.cytadex.feature.tripplan.model.TripPlanTimeQuickAction
import com.cytadex.feature.tripplan.model.TripPlanUiState
import com.cytadex.feature.tripplan.model.UiInput
import com.cytadex.feature.tripplan.model.calculateTripPlanInputState
import com.cytadex.feature.tripplan.model.calculateTripPlanSupportState
import com.cytadex.feature.tripplan.model.calculateTripPlanUiState
import com.cytadex.feature.tripplan.model.updateUiInput
import crash.CrashReporter
import events.TripPlanUiEvent
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Two coroutine scopes are in play: viewModelScope runs the pipeline and the setters, while the
 * injected scope only runs the auto-favorite work, so that work is not tied to viewModelScope.
 */
class TripPlanViewModel(
    internal val savedStateHandle: SavedStateHandle,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    appConfig: AppConfiguration,
    private val locationRepository: LocationRepository,
    private val geocodingRepository: GeocodingRepository,
    configurationRepository: ConfigurationDataSource,
    tripPlansRepository: FullTripPlanSource,
    itineraryRealTimeRepository: ItineraryRealTimeRepository,
    internal val latestItineraryRepository: LatestItineraryRepository,
    private val favoriteLocationsRepository: FavoriteLocationsRepository,
    metroIdUseCase: UserMetroIdStreamUseCase,
    collectTripPlanTimesUseCase: CollectTripPlanTimesUseCase,
    createTripPlanDataInputFlow: CreateTripPlanDataInputFlow,
    gtfsBridge: GtfsBridge,
    internal val tripPlanBridge: TripPlanDelegate,
) : ViewModel() {

    /**
     * Obtained once by invoking the use case and reused by the support and input steps and by
     * forward geocoding, which reads only its first value.
     */
    val metroIdStream: Flow<String> = metroIdUseCase()

    // --- Main Data Pipeline ---

    // 1. Calculate support state
    private val supportState = metroIdStream.calculateTripPlanSupportState(configurationRepository)

    // 2. Calculate input state
    private val inputState =
        supportState.calculateTripPlanInputState(
            savedStateHandle = savedStateHandle,
            resolveUiInputArgs = ::resolveUiInputArgs,
            metroIdStream = metroIdStream,
            createTripPlanDataInputFlow = createTripPlanDataInputFlow
        )
            .distinctUntilChanged()
            .onEach { inputState ->
                // Handle automatic favoriting for the resolved input
                val metroId = inputState.metroId
                // Favoriting runs only for inputs whose uiInput is resolved. The buffer(1) below
                // lets upstream produce one value ahead while the itinerary step is still busy.
                val uiInput = inputState.uiInput
                if (uiInput != null) {
                    addToFavoritesIfNeeded(
                        metroId = metroId,
                        uiInput = uiInput
                    )
                }
            }
            .buffer(1)

    // 3. Fetch itinerary stream
    private val itineraryFlow =
        TripPlanItineraryFlow(
            scope = viewModelScope,
            tripPlansRepository = tripPlansRepository,
            itineraryRealTimeRepository = itineraryRealTimeRepository,
            gtfsBridge = gtfsBridge,
            uiInputState = inputState,
        )

    // 4. Calculate final UI state
    val tripPlanUiState: StateFlow<TripPlanUiState> =
        itineraryFlow
            .calculateTripPlanUiState(
                appConfig = appConfig,
                tripPlanBridge = tripPlanBridge,
                collectTripPlanTimesUseCase = collectTripPlanTimesUseCase,
            )
            .retryOnMetroRevisionMismatch(gtfsBridge)
            .catch { // last resort
                // After logging and reporting, the flow completes without emitting, so the
                // StateFlow keeps showing the last state it held.
                Logger.error("TripPlanViewModel", it, "TripPlanUiStateFailure")
                CrashReporter.getInstance().report(ApplicationBugException("TripPlanUiStateFailure", it))
            }
            .flowOn(dispatcher)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = run {
                    // Load initial inputs from args or current location
                    val args = savedStateHandle.get<TripPlanArgs>("trip_plan_args")
                    // The initial value is built synchronously while the property initializes, so
                    // it uses the last known location and does no normalization or geocoding. For
                    // example, with no args and no last known location, origin is null and the
                    // mode is MAP.
                    val currentLocation = locationRepository.getLastKnownLocation()
                    val origin = args?.originLocation
                        ?: TripPlanParamLocation(
                            type = LocationType.CURRENT,
                            sourceType = LocationSourceType.USER_LOCATION
                        )
                            .takeIf { currentLocation != null }
                    // Destination and intermediate come only from args; there is no fallback for
                    // them.
                    val destination = args?.destinationLocation
                    val time = args?.time ?: TripPlanTime.defaultTime()
                    // TRIP_PLAN is chosen only when autoSearch is true and both endpoints are
                    // present. An autoSearch arg with a missing destination still opens the map.
                    val mode =
                        if (args?.autoSearch == true && origin != null && destination != null) {
                            TripPlanContentUiMode.TRIP_PLAN
                        } else {
                            TripPlanContentUiMode.MAP
                        }
                    // An intermediate location passed in args opens its editor; otherwise the
                    // editor is disabled. This is the same rule resolveUiInputArgs uses.
                    val intermediate = args?.intermediateLocation
                    val intermediateMode =
                        if (intermediate != null) TripPlanIntermediateLocationMode.OPEN
                        else TripPlanIntermediateLocationMode.DISABLED

                    // Starts with empty content and map state, so nothing from the itinerary
                    // stream is shown until the pipeline emits.
                    TripPlanUiState.Success(
                        contentUiMode = mode,
                        optionsUiState = TripPlanOptionsUiState(
                            origin,
                            destination,
                            intermediate,
                            intermediateMode,
                            time,
                            persistentListOf(
                                TripPlanTimeQuickAction.DEPART_NOW,
                                TripPlanTimeQuickAction.DEPART_AT,
                            ),
                            0,
                            4,
                            false,
                            false,
                            0,
                            mode
                        ),
                        mapUiState = TripPlanMap(null, null, null, null, null),
                        contentUiState = TripPlanState2.Empty,
                        payButtonUiState = TripPlanPayButtonUiState.NONE
                    )
                }
            )

    /**
     * Normalizes the given origin and stores it in the UI input.
     */
    fun setOrigin(origin: TripPlanParamLocation) {
        // Each call launches its own coroutine, so when calls overlap, their writes land in the
        // order their normalizations finish. A null result (for example, no current fix for a
        // current-location origin) clears the origin.
        viewModelScope.launch {
            val location = performNormalization(origin)
            savedStateHandle.updateUiInput { copy(origin = location) }
        }
    }

    /**
     * Normalizes the given destination and stores it in the UI input.
     */
    fun setDestination(destination: TripPlanParamLocation) {
        // Same path as setOrigin, so a destination whose normalization yields null is cleared.
        viewModelScope.launch {
            val location = performNormalization(destination)
            savedStateHandle.updateUiInput { copy(destination = location) }
        }
    }

    /**
     * Normalizes the given intermediate location (if any) and stores it in the UI input.
     */
    fun setIntermediateLocation(location: TripPlanParamLocation?) {
        viewModelScope.launch {
            // A null argument clears the stop directly without normalization or geocoding.
            val normalized = if (location == null) null else performNormalization(location)
            savedStateHandle.updateUiInput { copy(intermediateLocation = normalized) }
        }
    }

    /** Stores the chosen trip time in the UI input. */
    fun setTime(time: TripPlanTime) {
        // Stored as given, without any clamping; range limits are applied only by changeTime.
        savedStateHandle.updateUiInput { copy(time = time) }
    }

    /** Swaps the origin and the destination of the UI input. */
    fun switchDirections() {
        // Both fields come from the same prior state in a single update, so the swap is
        // consistent. The stored values are swapped as they are, without normalizing them again.
        savedStateHandle.updateUiInput { copy(origin = destination, destination = origin) }
    }

    /** Opens or closes the intermediate stop's editor. */
    fun setIntermediateLocationMode(mode: TripPlanIntermediateLocationMode) {
        savedStateHandle.updateUiInput { copy(intermediateLocationMode = mode) }
    }

    /**
     * Moves a departure or arrival time by [amount] of the duration unit whose index is [unit], kept between now and the metro's
     * furthest search day.
     */
    fun changeTime(amount: Int, unit: Int) {
        // Uses the day limit from the current Success state, falling back to the feature default
        // while the state is not Success.
        val maxDays = (tripPlanUiState.value as? TripPlanUiState.Success)?.optionsUiState?.maxAdvancedTripPlanningAmountInDays
            ?: TripPlanFeatures.searchMaxFutureDays.defaultValue
        // The unit index selects from DurationUnit.entries (nanoseconds up to days). For example,
        // amount 2 with unit 5 (hours) gives 120 minutes. Sub-minute amounts truncate toward zero,
        // so 30 seconds gives 0, and an index outside the entries throws.
        val minutes = amount.toDuration(DurationUnit.entries[unit]).inWholeMinutes.toInt()
        // The adjuster receives this view model, the minute offset and the day limit, and is
        // applied as the update.
        savedStateHandle.updateUiInput(TripPlanTimeAdjuster(this, minutes, maxDays))
    }

    /** Shows the content mode that the screen asks for (the map, or the plan after the map). */
    fun onInputUpdate(update: TripPlanUiEvent.InputUpdate) {
        savedStateHandle.updateUiInput { copy(contentUiMode = update.uiMode) }
    }

    /** The itinerary opened last from the results, kept in the saved state. */
    internal val itinerarySelection = ItinerarySelection(savedStateHandle)

    internal class ItinerarySelection(private val savedStateHandle: SavedStateHandle) {
        fun select(itineraryId: ItineraryId) {
            // Each selection overwrites the previous id under the same key.
            savedStateHandle["selected_itinerary_id"] = itineraryId
        }
    }

    // --- Helper Functions ---

    private suspend fun addToFavorites(metroId: String, uiInput: UiInput) {
        // Both adds share one runCatching, so if the origin add fails, the destination is not
        // attempted and the failure is only logged. Endpoints sourced from the user's location are
        // dropped before conversion, and a null conversion result skips that add.
        runCatching {
            val origin = uiInput.origin
                .takeUnless { it?.sourceType == LocationSourceType.USER_LOCATION }
                .toFavoriteLocationEntity()
            if (origin != null) {
                favoriteLocationsRepository.addFavoriteLocation(metroId, origin)
            }
            val destination = uiInput.destination
                .takeUnless { it?.sourceType == LocationSourceType.USER_LOCATION }
                .toFavoriteLocationEntity()
            if (destination != null) {
                favoriteLocationsRepository.addFavoriteLocation(metroId, destination)
            }
        }.onFailure { Logger.error("TripPlanViewModel", it, "Failed to add auto favorite") }
    }

    /**
     * Adds locations to favorites if "auto favorites" argument was passed.
     */
    private fun addToFavoritesIfNeeded(metroId: String, uiInput: UiInput) {
        // remove both reads and deletes the flag, so favoriting happens at most once for this
        // saved state even though the input flow emits many times.
        if (savedStateHandle.remove<Boolean>("auto_add_to_favorites") == true) {
            scope.launch {
                addToFavorites(
                    metroId = metroId,
                    uiInput = uiInput
                )
            }
        }
    }

    // Update current location and resolve missing coordinate or title
    private suspend fun performNormalization(
        location: TripPlanParamLocation
    ): TripPlanParamLocation? {
        // A null from the current-location step (no fix) skips geocoding and makes the whole
        // result null.
        return updateCurrentLocationIdNeeded(location)
            ?.let {
                // Run geocoding on the injected dispatcher
                withContext(dispatcher) {
                    performGeocodingIfNeeded(it)
                }
            }
    }

    private suspend fun performGeocodingIfNeeded(
        location: TripPlanParamLocation,
    ): TripPlanParamLocation? {
        // A location that already has both a coordinate and a name is returned unchanged, with no
        // lookup.
        if (location.latLon != null && location.name != null) {
            return location
        }
        // Both the type and the source must match. For example, a COORDINATE entry from
        // LOCATION_SEARCH with no name qualifies for lookup, while any type outside COORDINATE,
        // STREET and POI is returned as it is.
        val shouldResolveIntoAddress = when (location.type) {
            LocationType.COORDINATE,
            LocationType.STREET,
            LocationType.POI -> true

            else -> false
        } && when (location.sourceType) {
            LocationSourceType.LOCATION_SEARCH,
            LocationSourceType.TAP_ON_MAP,
            LocationSourceType.USER_LOCATION,
            LocationSourceType.EXTERNAL -> true

            else -> false
        }
        if (!shouldResolveIntoAddress) return location

        val coordinate = location.latLon
        val locationTitle = location.name
        // A known coordinate takes priority: reverse lookup is used even when a title is also
        // present.
        val result = if (coordinate != null) {
            // Resolve the address of a known coordinate
            runCatching {
                geocodingRepository.getReverseGeocodingResult(coordinate)
            }
        } else if (locationTitle != null) {
            // Resolve a location known only by its title within the user's metro
            runCatching {
                // If the metro stream ends without a value, the lookup result is null and the
                // location is returned unchanged.
                val metroId = metroIdStream.firstOrNull() ?: return@runCatching null
                geocodingRepository.getForwardGeocodingResult(metroId, locationTitle)
            }
        } else {
            // A qualifying location with neither a coordinate nor a name cannot be resolved and is
            // dropped as null.
            return null
        }
        // A failed lookup, a null result or a missing bestAddress falls back to the original
        // location. A success replaces both the coordinate and the name with the address's values.
        return result
            .getOrNull()
            ?.bestAddress
            ?.let {
                location.copy(
                    latLon = it.coordinates,
                    name = it.addressTitle
                )
            }
            ?: location
    }

    internal suspend fun updateCurrentLocationIdNeeded(
        location: TripPlanParamLocation
    ): TripPlanParamLocation? {
        // Only current-location entries are refreshed, and only their coordinate is replaced; the
        // name is kept. When no current fix is available, the result is null.
        if (location.isCurrentLocation()) {
            val current = locationRepository.getCurrentLocation() ?: return null
            val coordinate = LatLonE6.fromLatLon(current.latitude, current.longitude)
            return location.copy(
                latLon = coordinate
            )
        }
        return location
    }

    // Resolve UI input args (current location, geocoding, etc.)
    private suspend fun resolveUiInputArgs(savedStateHandle: SavedStateHandle): UiInput =
        withContext(dispatcher) {
            // Reads the same args key as the initial value, but here every endpoint is normalized,
            // so this can differ from the initial state.
            val args = savedStateHandle.get<TripPlanArgs>("trip_plan_args")

            // Update current location to latest location and geocode
            val origin = performNormalization(
                args?.originLocation
                    ?: TripPlanParamLocation(
                        type = LocationType.CURRENT,
                        sourceType = LocationSourceType.USER_LOCATION
                    )
            )
            // The intermediate and destination are normalized only when present in args. The
            // origin always is, because it defaults to a current-location entry.
            val intermediate = args?.intermediateLocation?.let { performNormalization(it) }
            val destination = args?.destinationLocation?.let { performNormalization(it) }
            // The content mode checks the normalized origin and destination, so an autoSearch
            // launch falls back to MAP when the current location cannot be fixed. The intermediate
            // mode checks the raw arg, so it stays OPEN even if normalizing that stop yields null.
            UiInput(
                contentUiMode = if (args?.autoSearch == true && origin != null && destination != null) {
                    TripPlanContentUiMode.TRIP_PLAN
                } else {
                    TripPlanContentUiMode.MAP
                },
                intermediateLocationMode = if (args?.intermediateLocation != null) {
                    TripPlanIntermediateLocationMode.OPEN
                } else {
                    TripPlanIntermediateLocationMode.DISABLED
                },
                origin = origin,
                destination = destination,
                intermediateLocation = intermediate,
                time = args?.time ?: TripPlanTime.defaultTime()
            )
        }
}
