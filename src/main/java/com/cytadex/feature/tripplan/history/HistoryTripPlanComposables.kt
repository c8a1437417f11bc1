/*
 * Renders the history trip plan screen from its view model's state, choosing a Scaffold for each
 * of the three states. The screen collects the state and hands it to the content function. Loading
 * shows an empty top bar over a centered spinner. Success shows the header, the route footer as
 * the floating action button, and the stored results through the shared results content. Error
 * shows an alert with an OK button. Every user action leaves through the single onUiEvent
 * callback, and @file:JvmName sets the JVM class name that holds these top-level functions.
 */
@file:JvmName("HistoryTripPlanComposables")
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
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.model.TripPlanActionData.RideHailing as TripPlanSearchParams
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsContent
import taxi.TaxiLaunchParams as ItineraryMapController
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import alert.FullAlertMessage
import app.theme.LocalCytadexColors
import app.theme.darkSurfaceTopAppBarColors
import com.cytadex.feature.tripplan.R

/**
 * Reuses the shared results content for a stored plan and wraps each content event in
 * HistoryUiEvent.ContentUiEvent, so the history screen handles one event type. bottomPadding
 * follows the defaulted listState, so callers that leave listState out must pass bottomPadding by
 * name.
 */
@Composable
@JvmName("HistoryTripPlanResults")
fun TripPlanHistoryContent(
    results: TripPlanState2.TripPlanResults,
    planParams: TripPlanSearchParams?,
    mapConfig: ItineraryMapController?,
    onUiEvent: (HistoryUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier,
    listState: LazyListState = rememberLazyListState(),
    bottomPadding: Dp,
) {
    // The arguments are passed by position, so their order must match TripPlanResultsContent's
    // parameter order.
    TripPlanResultsContent(
        results,
        planParams,
        mapConfig,
        { onUiEvent(HistoryUiEvent.ContentUiEvent(it)) },
        adViewFactory,
        modifier,
        listState,
        bottomPadding,
    )
}

/**
 * The error-state layout: an empty top bar above the alert, used for ErrorState.
 */
@Composable
fun EmptyHistoryTripPlanScaffold(
    onUiEvent: (HistoryUiEvent) -> Unit,
    modifier: Modifier,
) {
    // The scaffold's inner padding is applied to the alert so it starts below the top bar.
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

/**
 * Picks a layout by the kind of state. planParams, mapConfig and adViewFactory are read only in
 * the success branch.
 */
@Composable
fun HistoryTripPlanContent(
    uiState: HistoryTripPlanState,
    planParams: TripPlanSearchParams?,
    mapConfig: ItineraryMapController?,
    onUiEvent: (HistoryUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier = Modifier,
) {
    // Each state has its own top bar, and only the success state has a footer. The top inset pads
    // the list's bounds, while the bottom inset is handed over as bottomPadding.
    when (uiState) {
        is HistoryTripPlanState.InitializingState -> Scaffold(
            modifier = modifier,
            topBar = { HistoryTripPlanLoadingTopBar() },
        ) { container -> HistoryTripPlanLoadingContent(Modifier.padding(container)) }

        is HistoryTripPlanState.SuccessState -> Scaffold(
            modifier = modifier,
            topBar = historyHeader(onUiEvent, uiState),
            floatingActionButton = {
                HistoryTripPlanFooterContent(
                    tripPlanData = uiState.tripPlanParams,
                    time = uiState.time,
                    origin = uiState.origin,
                    destination = uiState.destination,
                    via = uiState.intermediate,
                    onUiEvent = onUiEvent
                )
            },
        ) { container ->
            TripPlanHistoryContent(
                results = uiState.tripPlanResults,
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

/**
 * The entry point that ties the view model's state to the stateless content, so the content can
 * also be driven with a fixed state.
 */
@Composable
fun HistoryTripPlanScreen(
    viewModel: HistoryTripPlanViewModel,
    planParams: TripPlanSearchParams?,
    mapConfig: ItineraryMapController?,
    onUiEvent: (HistoryUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier,
) {
    // Collects only while the lifecycle is at least STARTED, and each new state recomposes the
    // content.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The content is laid out with the caller's modifier.
    HistoryTripPlanContent(uiState, planParams, mapConfig, onUiEvent, adViewFactory, modifier)
}

/**
 * The loading and error states' top bar: there is no plan yet to show in it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun HistoryTripPlanEmptyTopBar() {
    // An empty title on the theme's dark surface colors.
    TopAppBar(title = {}, colors = LocalCytadexColors.current.darkSurfaceTopAppBarColors())
}

/**
 * Loading uses the same empty bar as the error state.
 */
@Composable
private fun HistoryTripPlanLoadingTopBar() = HistoryTripPlanEmptyTopBar()

/**
 * A spinner in the middle while the plan loads.
 */
@Composable
private fun HistoryTripPlanLoadingContent(modifier: Modifier) {
    // Filling the padded area lets the spinner center in the space below the top bar, not in its
    // own bounds.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Indeterminate spinner, because no progress value is given.
        CircularProgressIndicator()
    }
}

/**
 * The plan could not be loaded: the error image and title, and an OK button that sends
 * EmptyStateOkClicked.
 */
@Composable
private fun HistoryTripPlanEmptyContent(onUiEvent: (HistoryUiEvent) -> Unit, modifier: Modifier) {
    // The image has no content description, so accessibility services announce only the title and
    // button.
    FullAlertMessage(
        modifier = modifier,
        image = { Image(painterResource(R.drawable.img_empty_error), contentDescription = null) },
        title = { Text(stringResource(R.string.general_error_title)) },
        actions = {
            Button(onClick = { onUiEvent(HistoryUiEvent.EmptyStateOkClicked) }) {
                // The OK label comes from string resources, so it follows the device language.
                Text(stringResource(R.string.ok))
            }
        },
    )
}
