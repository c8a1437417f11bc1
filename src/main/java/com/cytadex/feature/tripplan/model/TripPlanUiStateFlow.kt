package com.cytadex.feature.tripplan.model

import com.sanjuan.redtulum.R
import com.cytadex.core.model.network.UserRequestError
import com.cytadex.data.tripplan.full.FullTripPlan
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
import com.cytadex.feature.tripplan.TripPlanDelegate
import config.AppConfiguration
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import text.TextValue

/**
 * Provides UI state for the Trip Plan screen based on various input parameters.
 * It adjusts the UI state dynamically based on whether the content mode is set to show a map or trip plan.
 *
 * @property tripPlanBridge Handles requests to fetch trip planning data and manage filters for trip results.
 * @property collectTripPlanTimesUseCase Checks trip plan departure times
 * @property state Trip plan state with input and dependant UI states
 */
@Suppress("TooManyFunctions")
internal class TripPlanUiStateFlow(
    internal val appConfig: AppConfiguration,
    internal val tripPlanBridge: TripPlanDelegate,
    internal val collectTripPlanTimesUseCase: CollectTripPlanTimesUseCase,
    internal val state: TripPlanState,
) : AbstractFlow<TripPlanUiState>() {

    /**
     * All failure mapping happens inside this flow, so collectors receive error content as a
     * Success value rather than as an exception.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override suspend fun collectSafely(collector: FlowCollector<TripPlanUiState>) {
        // Any missing input emits a single NotSupported and ends collection. These null checks
        // also let the later reads of these state properties skip null handling.
        if (!state.isSupported || (state.uiInput == null || state.dataInput == null) ||
            (state.optionsUiState == null || state.mapUiState == null)
        ) {
            collector.emit(TripPlanUiState.NotSupported)
            return
        }

        // MAP mode emits one fixed empty content state. Both trip plan modes derive their content
        // from the active search.
        val uiInputFlow: Flow<TripPlanState2> = when (state.uiInput.contentUiMode) {
            // Map
            TripPlanContentUiMode.MAP -> flowOf(TripPlanState2.Empty)

            // TRIP_PLAN and TRIP_PLAN_AFTER_MAP share the same content. Only contentUiMode in the
            // emitted Success tells them apart.
            TripPlanContentUiMode.TRIP_PLAN, TripPlanContentUiMode.TRIP_PLAN_AFTER_MAP -> {
                flow { resolveTripPlanSearchResultsContentUiState(state.activeSearch, this@TripPlanUiStateFlow, state.dataInput) }
            }
        }
        // Every content state is wrapped with the same options and map states. The pay button
        // state is recomputed from dataInput on each emission.
        collector.emitAll(
            uiInputFlow.map { contentUiState ->
                TripPlanUiState.Success(
                    contentUiMode = state.uiInput.contentUiMode,
                    optionsUiState = state.optionsUiState,
                    mapUiState = state.mapUiState,
                    contentUiState = contentUiState,
                    payButtonUiState = state.dataInput.resolvePayButtonUiState(),
                )
            }
        )
    }

    /**
     * Each failed result emits one error content state. It is mapped without request params.
     */
    private fun resolveTripPlanSearchResultsContentUiState(
        searchResults: Flow<Result<Pair<FullTripPlan, RealtimeTripPlan>>>,
        dataInput: TripPlanDataInput,
    ): Flow<TripPlanState2> = flow {
        searchResults.collect { result ->
            result.exceptionOrNull()?.let { error ->
                emit(mapError(error, null, dataInput))
            }
        }
    }

    /**
     * Maps a failure to content. Server errors are handled by their code, unreachable host or
     * refused connection gets the network message, and anything else gets the read-error message.
     */
    internal fun mapError(
        errorResponse: Throwable?, requestParams: TripPlanRequestParams?, connectionData: TripPlanDataInput
    ): TripPlanState2 = when (errorResponse) {
        is UserRequestError -> {
            // This code gives a recoverable error with fixed strings and a search button
            // instead of the server's text.
            if (errorResponse.code == 21) {
                TripPlanState2.Error(
                    errorCode = errorResponse.code,
                    isUserRequestError = true,
                    icon = IconModel.Resource(
                        resId = R.drawable.img_empty_state_search_location,
                    ),
                    title = TextValue.Resource(res = R.string.favorite_routes_temporarily_unavailable_error_title,
                    ),
                    subtitle = TextValue.Resource(res = R.string.favorite_routes_temporarily_unavailable_error_message,
                    ),
                    actionText = TextValue.Resource(res = R.string.favorite_routes_temporarily_unavailable_error_cta,
                    ),
                    actionIcon = IconModel.Resource(
                        resId = R.drawable.ic_search_16,
                    ),
                    actionData = ErrorActionData.None
                )
            } else if (errorResponse.code == 19 && requestParams != null) {
                // The redirect needs the request params. With null params, this code falls
                // through to the generic error branch below.
                TripPlanState2.CrossMetroRedirect(
                    connectionData.metroId,
                    requestParams.locations.origin,
                    requestParams.locations.destination,
                    requestParams.transportTypes,
                    requestParams.time,
                    requestParams.routeType
                )
            } else {
                // Other server errors show the server's title and text. Only the icon
                // depends on the code.
                TripPlanState2.Error(
                    errorCode = errorResponse.code,
                    icon = when (errorResponse.code) {
                        10 ->
                            IconModel.Resource(R.drawable.img_empty_state_near_me)

                        11 -> IconModel.Resource(R.drawable.img_empty_state_search_location)

                        else ->
                            IconModel.Resource(R.drawable.img_empty_error)
                    },
                    title = TextValue.Text(errorResponse.title),
                    subtitle = TextValue.Text(errorResponse.text)
                )

            }
        }

        is UnknownHostException, is ConnectException ->
            TripPlanState2.Error(
                icon = IconModel.Resource(R.drawable.img_empty_no_network),
                subtitle = TextValue.Resource(res = R.string.request_send_error_message
                )
            )

        else -> TripPlanState2.Error(
            icon = IconModel.Resource(R.drawable.img_empty_error),
            subtitle = TextValue.Resource(res = R.string.response_read_error_message
            )
        )

    }

}

/**
 * The screen's state for each trip plan state: the options and map states are worked out first,
 * and a new trip plan state replaces the content of the one before.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<TripPlanState>.calculateTripPlanUiState(
    appConfig: AppConfiguration,
    tripPlanBridge: TripPlanDelegate,
    collectTripPlanTimesUseCase: CollectTripPlanTimesUseCase,
): Flow<TripPlanUiState> =
    calculateTripPlanOptionsAndMapUiState(this).flatMapLatest { state ->
        TripPlanUiStateFlow(appConfig, tripPlanBridge, collectTripPlanTimesUseCase, state)
    }
