/*
 * Renders the itineraries screen in Compose. ItinerariesScreen collects the view model's UI state
 * and hands it to a scaffold with a title bar, a floating pay button and a content area. The
 * content area chooses from ContentState what to draw: nothing while initializing, the shared trip
 * plan results list on success, or an empty state on error. Every user action goes up through a
 * single onEvent callback as an ItinerariesUiEvent. Content events are wrapped in ContentUiEvent,
 * and pay button actions map to their own events.
 */
package com.cytadex.feature.tripplan.itineraries

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanActionData.RideHailing as TripPlanSearchParams
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsContent
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanPayButton
import components.EmptyState
import app.filelog.AppLogger
import app.theme.LocalCytadexColors
import app.theme.darkSurfaceTopAppBarColors
import taxi.TaxiLaunchParams as ItineraryMapController
import tripplan.actions.TripPlanContentUiEvent

@Composable
fun ItinerariesScreen(
    viewModel: ItinerariesViewModel,
    searchParams: TripPlanSearchParams?,
    mapController: ItineraryMapController?,
    onUiEvent: (ItinerariesUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    // Not applied; the scaffold always uses the default modifier.
    modifier: Modifier = Modifier
) {
    // Each new state from the view model recomposes the screen, and collection pauses while the
    // lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // This runs on every recomposition of this function, so each new state is logged.
    AppLogger.log("ItinerariesScreen", "ItinerariesScreen uiState: $uiState")

    ItinerariesScaffold(
        uiState = uiState,
        searchParams = searchParams,
        mapController = mapController,
        onEvent = onUiEvent,
        adViewFactory = adViewFactory
    )
}

@Composable
fun ItinerariesScaffold(
    uiState: ItinerariesUiState,
    searchParams: TripPlanSearchParams?,
    mapController: ItineraryMapController?,
    onEvent: (ItinerariesUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View
) {
    // Inside content, elevation is the host View's elevation in pixels divided by the screen
    // density, which gives a dp value. For example, 8 px at density 2.0 gives 4, and the results
    // list receives that as 4.dp.
    Scaffold(
        modifier = Modifier,
        topBar = {
            TabTitle(uiState.title)
        },
        floatingActionButton = {
            TripPlanPayButton(
                modifier = Modifier,
                uiState = uiState.payButtonUiState,
                onAnimationEnded = { onEvent.invoke(ItinerariesUiEvent.PayButtonAnimationFinished) },
                onClick = { onEvent.invoke(ItinerariesUiEvent.PayButtonClicked) },
            )
        },
        content = { padding ->
            val elevation = LocalView.current.elevation / LocalDensity.current.density
            ItinerariesSection(
                contentState = uiState.contentUiState,
                searchParams = searchParams,
                mapController = mapController,
                onEvent = onEvent,
                adViewFactory = adViewFactory,
                modifier = Modifier.padding(padding),
                elevation = elevation
            )
        }
    )
}

/**
 * Chooses the body from contentState and passes it the scaffold's padding modifier.
 */
@Composable
fun ItinerariesSection(
    contentState: ContentState,
    searchParams: TripPlanSearchParams?,
    mapController: ItineraryMapController?,
    onEvent: (ItinerariesUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier,
    elevation: Float
) {
    when (contentState) {
        // Draws nothing, so only the top bar and the pay button are visible until a result or an
        // error arrives.
        ContentState.Initializing -> Unit
        is ContentState.Success -> {
            ItinerariesResultsContent(
                results = contentState.tripPlanResults,
                searchParams = searchParams,
                mapController = mapController,
                onEvent = onEvent,
                adViewFactory = adViewFactory,
                modifier = modifier,
                elevation = elevation
            )
        }
        ContentState.Error -> {
            // The error branch shows fixed text and no detail of the failure.
            ItinerariesEmptyState(modifier = modifier)
        }
    }
}

/**
 * listState defaults to a remembered state, so the scroll position survives recomposition unless
 * the caller supplies its own.
 */
@Composable
fun ItinerariesResultsContent(
    results: TripPlanState2.TripPlanResults,
    searchParams: TripPlanSearchParams?,
    mapController: ItineraryMapController?,
    onEvent: (ItinerariesUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier,
    listState: LazyListState = rememberLazyListState(),
    elevation: Float
) {
    // Wraps content events so they reach the screen as itineraries events
    val eventMapper = remember(onEvent) {
        { event: TripPlanContentUiEvent -> onEvent(ItinerariesUiEvent.ContentUiEvent(event)) }
    }
    // eventMapper is rebuilt only when onEvent changes, so the results content gets a stable
    // callback. Arguments are passed by position, so their order must match
    // TripPlanResultsContent's parameters.
    TripPlanResultsContent(
        results,
        searchParams,
        mapController,
        eventMapper,
        adViewFactory,
        modifier,
        listState,
        elevation.dp
    )
}

@Composable
fun ItinerariesEmptyState(
    modifier: Modifier
) {
    // Title and description come from string resources, so they follow the device language.
    EmptyState(
        modifier = modifier,
        title = { Text(stringResource(R.string.trip_plan)) },
        description = { Text(stringResource(R.string.trip_plan_description)) }
    )
}

/**
 * The screen's top bar: the title on one line, cut with an ellipsis.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TabTitle(title: String) {
    // Colors come from the theme's composition local rather than Material defaults.
    TopAppBar(
        title = { Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        colors = LocalCytadexColors.current.darkSurfaceTopAppBarColors(),
    )
}
