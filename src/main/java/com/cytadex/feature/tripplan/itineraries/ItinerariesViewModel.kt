/*
 * Turns the navigation arguments into a StateFlow of screen state for the itineraries list. The
 * dependencies' calculation flow is mapped, emission by emission, into trip plan items wrapped in
 * a Success state alongside the resolved pay button state. Failures that get past
 * retryOnMetroRevisionMismatch are logged and replaced by an Error state, and the flow starts out
 * as Initializing.
 */
package com.cytadex.feature.tripplan.itineraries

import androidx.collection.mutableScatterMapOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.AppConfiguration
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.model.buildTripPlanItems
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import com.cytadex.feature.tripplan.model.resolvePayButtonUiState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.filelog.AppLogger

class ItinerariesViewModel(
    savedStateHandle: SavedStateHandle,
    private val appConfig: AppConfiguration,
    private val collectTripPlanTimesUseCase: CollectTripPlanTimesUseCase,
    itinerariesStateHolder: ItinerariesDependencies,
    gtfsBridge: GtfsBridge,
) : ViewModel() {

    /**
     * Fails fast: constructing the ViewModel without an ItinerariesArgs under ARGS_KEY throws
     * IllegalArgumentException.
     */
    private val args: ItinerariesArgs = savedStateHandle.get<ItinerariesArgs>(ARGS_KEY)
        ?: throw IllegalArgumentException("Missing $ARGS_KEY argument")

    val uiState: StateFlow<ItinerariesUiState>

    init {
        val configuration = args.tripPlanConfig
        val itineraryIds = args.itineraryIds
        val resultsId = args.tripPlanId
        // Only builds the flow here; stateIn with WhileSubscribed starts collecting it when
        // uiState gains a subscriber.
        val calculateItinerariesStateFlow = itinerariesStateHolder.calculateItinerariesState(
            configuration,
            itineraryIds,
        )
        // Every emission rebuilds the whole item list, passing a new empty scatter map each time.
        val mappedFlow = calculateItinerariesStateFlow.map { stateHolder ->
            val tripPlanResultState = buildTripPlanItems(
                resultsId,
                appConfig,
                args.tripPlanConfig,
                stateHolder.resultsBySectionId,
                stateHolder.itinerariesRealTimeInfo,
                stateHolder.dataInput::isPreferredRoute,
                stateHolder.dataInput.sortType,
                stateHolder.dataInput.measureSystem,
                null,
                stateHolder.adSource,
                stateHolder.dataInput.adPositionInsideSuggestedRoutesSection,
                collectTripPlanTimesUseCase,
                null,
                mutableScatterMapOf(),
            ).toImmutableList()
            val successState = ContentState.Success(
                tripPlanResults = TripPlanState2.TripPlanResults(
                    id = resultsId,
                    items = tripPlanResultState,
                )
            )
            // Read from the same emission's dataInput, so the button stays in step with the items.
            val stateUi = stateHolder.dataInput.resolvePayButtonUiState()
            ItinerariesUiState(
                title = args.title,
                contentUiState = successState,
                payButtonUiState = stateUi,
            )
        }
        // Fallback emitted on failure: content Error and the pay button hidden as NONE.
        val payButtonUiState = ItinerariesUiState(
            title = args.title,
            contentUiState = ContentState.Error,
            payButtonUiState = TripPlanPayButtonUiState.NONE,
        )
        // catch comes after retryOnMetroRevisionMismatch, so it only sees errors that step
        // rethrows; after emitting the fallback the upstream completes and stateIn holds that
        // value.
        uiState = mappedFlow
            .retryOnMetroRevisionMismatch(gtfsBridge)
            .catch { e ->
                AppLogger.e(TAG, e, "Failed to load itineraries list")
                emit(payButtonUiState)
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(STOP_TIMEOUT),
                initialValue = ItinerariesUiState(
                    title = args.title,
                    contentUiState = ContentState.Initializing,
                    payButtonUiState = TripPlanPayButtonUiState.NONE,
                ),
            )
    }

    companion object {
        private const val TAG = "ItinerariesListViewModel"
        /**
         * Upstream keeps running for five seconds after the last subscriber leaves, so
         * resubscribing within that window does not restart the calculation.
         */
        private const val STOP_TIMEOUT = 5_000L
        internal const val ARGS_KEY = "itinerariesListArgs"
    }
}
