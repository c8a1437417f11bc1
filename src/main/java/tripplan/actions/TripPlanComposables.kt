/*
 * Compose UI for the trip plan screen. TripPlanScreen collects the view model's TripPlanUiState
 * and hands it, with the options, map and ad inputs from its caller, to a scaffold that chooses
 * what to draw from that state. In the Success state the scaffold places a top surface, a bottom
 * strip with an optional ad view and fragment, a pay button, and a body in which the history map
 * lies under the results menu. The menu then switches again on the content's loading, results or
 * error state. Events from these parts go up through the one onUiEvent callback; events from the
 * results list are wrapped in EventWrapper first.
 */
package tripplan.actions

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.compose.AndroidFragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.TripPlanViewModel
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanMap as TripPlanHistoryUiModel
import com.cytadex.feature.tripplan.model.TripPlanActionData.RideHailing as TripPlanSearchParams
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.model.TripPlanUiState
import events.TripPlanUiEvent
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsContent
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsScreen
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import com.cytadex.feature.tripplan.ui.options.tripPlanSurface
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanPayButton

import app.map.overlay3.MapOverlay

import taxi.TaxiLaunchParams as ItineraryMapController


import marketing.MarketingEvent

import app.analytics.compose.AnalyticsEventTracking
import app.analytics.compose.MarketingEventDisposable

import transitions.tripPlanEnterTransition
import transitions.tripPlanExitTransition

/**
 * Bottom strip of the scaffold, stacking the ad view above the fragment when both are given; with
 * neither, it is an empty column that still takes the horizontal and bottom system-bar insets. The
 * top inset is left out because this strip sits at the bottom of the screen.
 */
@Composable
fun AdAndFragmentContent(
    adView: Any?,
    fragment: Pair<Class<out Fragment>, Bundle>?,
    adViewFactory: (Context, Boolean, Any?) -> View,
) {
    Column(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom))
            .fillMaxWidth(),
    ) {
        // The factory gets the Android context, false and the ad object itself; it runs when the
        // view is first created, not on every recomposition.
        if (adView != null) {
            AndroidView(
                factory = { adViewFactory(it, false, adView) },
                modifier = Modifier.fillMaxWidth(),
                onReset = { },
            )
        }
        if (fragment != null) {
            // The fragment class is created and hosted here, with the pair's Bundle as its
            // arguments.
            AndroidFragment(
                clazz = fragment.first,
                modifier = Modifier.fillMaxWidth(),
                arguments = fragment.second,
            )
        }
    }
}

/**
 * Body of the Success state: a Box that draws the history map first and the options menu over it,
 * so the map stays visible behind the menu.
 */
@Composable
internal fun TripPlanAnimatedContent(
    content: TripPlanUiState.Success,
    optionsUiState: TripPlanSearchParams?,
    mapUiState: ItineraryMapController?,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier,
) {
    Box(
        modifier = modifier,
    ) {
        TripPlanHistoryContent(model = content.mapUiState)

        // The options menu stays shown, including while the content is Loading, and the history map
        // underneath stays visible.
        AnimatedVisibility(
            visible = true,
            enter = tripPlanEnterTransition,
            exit = tripPlanExitTransition,
        ) {
            TripPlanOptionsMenu(
                content = content,
                optionsUiState = optionsUiState,
                mapUiState = mapUiState,
                onUiEvent = onUiEvent,
                adViewFactory = adViewFactory,
            )
        }
    }
}

@Composable
private fun FindRoutesLoading(contentUiState: TripPlanState2.Loading) {
    // Remembered so the same event object is passed on every recomposition of the loading state.
    val request = remember { AnalyticsEvent(AnalyticsEventKey.SEARCH_ROUTE_REQUEST) }
    AnalyticsEventTracking(request)

    val origin = contentUiState.origin
    val destination = contentUiState.destination

    // The builder is rebuilt on each recomposition; a null origin or destination passes null as
    // that attribute's value, with the attribute key as the second argument.
    val builder = MarketingEvent.MarketingEventBuilder("find_routes_tap")
    builder.putAttribute(origin?.name, "origin_address")
    builder.putAttribute(destination?.name, "destination_address")
    // A limit of 30 days.
    builder.setMaxUserAgeDays(30)
    val builtEvent = builder.build()
    // Keep the same instance while the event's contents are unchanged
    val maMarketingEvent = remember(builtEvent.name, builtEvent.attributes, builtEvent.items) { builtEvent }
    // Gets the instance remembered above, so the event only changes when its name, attributes or
    // items change.
    MarketingEventDisposable(maMarketingEvent)

    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.TopCenter,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Thin wrapper that draws the trip plan map model through MapOverlay, passing the caller's
 * modifier along.
 */
@Composable
fun TripPlanHistoryContent(
    model: TripPlanHistoryUiModel,
    modifier: Modifier = Modifier,
) {
    MapOverlay(
        map = model,
        modifier = modifier,
    )
}

@Composable
fun TripPlanScreen(
    viewModel: TripPlanViewModel,
    optionsUiState: TripPlanSearchParams?,
    mapUiState: ItineraryMapController?,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    adView: Any?,
    fragment: Pair<Class<out Fragment>, Bundle>?,
    adViewFactory: (Context, Boolean, Any?) -> View,
) {
    // Collected with lifecycle awareness: the flow is read only while the lifecycle is at least
    // STARTED, and each new state recomposes the scaffold below.
    val uiState by viewModel.tripPlanUiState.collectAsStateWithLifecycle()

    TripPlanScaffold(
        content = uiState,
        optionsUiState = optionsUiState,
        mapUiState = mapUiState,
        onUiEvent = onUiEvent,
        adView = adView,
        fragment = fragment,
        adViewFactory = adViewFactory,
    )
}

@Composable
private fun TripPlanScaffold(
    content: TripPlanUiState,
    optionsUiState: TripPlanSearchParams?,
    mapUiState: ItineraryMapController?,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    adView: Any?,
    fragment: Pair<Class<out Fragment>, Bundle>?,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier = Modifier,
) {
    // A when statement, so any state other than the two handled here draws nothing.
    when (content) {
        TripPlanUiState.NotSupported -> {
            // The screen's input is missing, so the app starts again from its launcher. Runs once
            // when this state enters composition, and nothing is drawn for this state.
            LaunchedEffect(Unit) {
                onUiEvent(TripPlanUiEvent.Restart)
            }
        }

        is TripPlanUiState.Success -> {
            // Example: in TRIP_PLAN_AFTER_MAP mode a back press sends InputUpdate(MAP) instead of
            // leaving the screen.
            val isTripPlanOptionsContent = content.contentUiMode == TripPlanContentUiMode.TRIP_PLAN_AFTER_MAP
            // Back is intercepted only in TRIP_PLAN_AFTER_MAP mode, where it returns to the map; in
            // any other mode the press goes to the next handler in the dispatcher.
            BackHandler(isTripPlanOptionsContent, onBack = { onUiEvent(TripPlanUiEvent.InputUpdate(TripPlanContentUiMode.MAP)) })
            Scaffold(
                modifier = modifier,
                topBar = {
                    tripPlanSurface(
                        uiState = content,
                        onUiEvent = onUiEvent,
                    )
                },
                bottomBar = {
                    AdAndFragmentContent(
                        adView = adView,
                        fragment = fragment,
                        adViewFactory = adViewFactory,
                    )
                },
                floatingActionButton = {
                    TripPlanFloatingActionButton(
                        content = content,
                        onUiEvent = onUiEvent,
                    )
                },
                content = { innerPadding ->
                    TripPlanAnimatedContent(
                        content = content,
                        optionsUiState = optionsUiState,
                        mapUiState = mapUiState,
                        onUiEvent = onUiEvent,
                        modifier = Modifier.padding(innerPadding),
                        adViewFactory = adViewFactory,
                    )
                },
            )
        }
    }
}

/**
 * The pay button: a click goes to the wallet, and the end of its opening animation is marked so
 * that it does not play again.
 */
@Composable
private fun TripPlanFloatingActionButton(
    content: TripPlanUiState.Success,
    onUiEvent: (TripPlanUiEvent) -> Unit,
) {
    TripPlanPayButton(
        modifier = Modifier,
        uiState = content.payButtonUiState,
        onAnimationEnded = { onUiEvent(TripPlanUiEvent.PayButtonAnimationFinished) },
        onClick = { onUiEvent(TripPlanUiEvent.Pay) },
    )
}

/**
 * The results under the options: a spinner while routes are found, the result list, or the error
 * message. The list leaves room at its end for the pay button when it is shown.
 */
@Composable
private fun TripPlanOptionsMenu(
    content: TripPlanUiState.Success,
    optionsUiState: TripPlanSearchParams?,
    mapUiState: ItineraryMapController?,
    onUiEvent: (TripPlanUiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
) {
    // The lazy list state is remembered inside the TripPlanResults branch, so a switch to Loading
    // and back drops it and the list starts again from the top.
    when (val results = content.contentUiState) {
        is TripPlanState2.Loading -> FindRoutesLoading(results)
        is TripPlanState2.TripPlanResults -> TripPlanResultsContent(
            results,
            optionsUiState,
            mapUiState,
            { onUiEvent(TripPlanUiEvent.EventWrapper(it)) },
            adViewFactory,
            Modifier,
            rememberLazyListState(),
            if (content.payButtonUiState != TripPlanPayButtonUiState.NONE) 96.dp else Dp.Unspecified,
        )
        is TripPlanState2.Error -> TripPlanResultsScreen.TripPlanContent(results, onUiEvent)
        // Nothing to show before a search, nor for a trip in another metro.
        else -> Unit
    }
}
