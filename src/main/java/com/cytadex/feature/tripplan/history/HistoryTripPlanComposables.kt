package com.cytadex.feature.tripplan.history

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytadex.feature.tripplan.model.TripPlanResultsState
import com.cytadex.feature.tripplan.model.TripPlanActionData.RideHailing as TripPlanSearchParams
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsContent
import taxi.TaxiLaunchParams as ItineraryMapController

/**
 * Thin adapter over TripPlanResultsContent. Each trip plan event is wrapped in
 * HistoryUiEvent.OnTripPlanEvent, so the caller handles a single event type. listState defaults to
 * one remembered in this composition, so scroll position survives recomposition unless the caller
 * supplies its own.
 */
@Composable
fun TripPlanHistoryContent(
    results: TripPlanResultsState.Results,
    planParams: TripPlanSearchParams?,
    mapConfig: ItineraryMapController?,
    onUiEvent: (HistoryUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier,
    listState: LazyListState = rememberLazyListState(),
    bottomPadding: Dp,
) {
    // Arguments are positional, so their order must follow the callee's parameter order.
    TripPlanResultsContent(
        results,
        planParams,
        mapConfig,
        { onUiEvent(HistoryUiEvent.OnTripPlanEvent(it)) },
        adViewFactory,
        modifier,
        listState,
        bottomPadding,
    )
}

/**
 * Used for the error state. The empty content still gets onUiEvent, so it can raise history
 * events.
 */
@Composable
fun EmptyHistoryTripPlanScaffold(
    onUiEvent: (HistoryUiEvent) -> Unit,
    modifier: Modifier,
) {
    // Scaffold insets are applied as padding to keep the empty content clear of the top bar.
    Scaffold(
        modifier = modifier,
        topBar = { HistoryTripPlanEmptyTopBar() },
    ) { container ->
        HistoryTripPlanEmptyContent(
            onUiEvent = onUiEvent,
            modifier = Modifier.padding(container)
        )
    }
}

@Composable
fun HistoryTripPlanContent(
    uiState: HistoryTripPlanState,
    planParams: TripPlanSearchParams?,
    mapConfig: ItineraryMapController?,
    onUiEvent: (HistoryUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier = Modifier,
) {
    // Each state has its own top bar, and only the success state has a footer. For success, origin
    // and destination are the first and last resolved waypoints. A single waypoint yields the same
    // location for both, and an empty list yields null for both. The top inset pads the list's
    // bounds, while the bottom inset is handed over as bottomPadding.
    when (uiState) {
        is HistoryTripPlanState.InitializingState -> Scaffold(
            modifier = modifier,
            topBar = { HistoryTripPlanLoadingTopBar() },
        ) { container -> HistoryTripPlanLoadingContent(Modifier.padding(container)) }

        is HistoryTripPlanState.SuccessState -> Scaffold(
            modifier = modifier,
            topBar = {
                HistoryTripPlanTopBar(
                    fullHistoryTripPlan = uiState.fullHistoryTripPlan,
                    dataInput = uiState.dataInput,
                    onUiEvent = onUiEvent
                )
            },
            floatingActionButton = {
                HistoryTripPlanFooterContent(
                    tripPlanData = uiState.fullHistoryTripPlan.tripPlan.tripPlanRequestParams,
                    time = uiState.fullHistoryTripPlan.tripPlan.tripPlanTime,
                    origin = uiState.dataInput.resolvedLocationWaypoints.firstOrNull(),
                    destination = uiState.dataInput.resolvedLocationWaypoints.lastOrNull(),
                    via = uiState.dataInput.viaLocation,
                    onUiEvent = onUiEvent
                )
            },
        ) { container ->
            TripPlanHistoryContent(
                results = uiState.results,
                planParams = planParams,
                mapConfig = mapConfig,
                onUiEvent = onUiEvent,
                adViewFactory = adViewFactory,
                modifier = Modifier.padding(top = container.calculateTopPadding()),
                bottomPadding = container.calculateBottomPadding()
            )
        }

        is HistoryTripPlanState.ErrorState -> EmptyHistoryTripPlanScaffold(onUiEvent, modifier)
    }
}

@Composable
fun HistoryTripPlanScreen(
    viewModel: HistoryTripPlanViewModel,
    planParams: TripPlanSearchParams?,
    mapConfig: ItineraryMapController?,
    onUiEvent: (HistoryUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, and the last value stays in uiState.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The content is always laid out with the plain Modifier; the modifier parameter is not applied.
    HistoryTripPlanContent(uiState, planParams, mapConfig, onUiEvent, adViewFactory, Modifier)
}
