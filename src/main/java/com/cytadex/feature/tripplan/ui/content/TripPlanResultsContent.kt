/*
 * Renders a trip plan's results as a lazy list and adds the effects around that list. Each result
 * item is sent to its own row composable, and events from most rows reach `onUiEvent` wrapped in
 * `TripEventWrapper`. A saveable flag keyed by the plan id keeps the list at the top until the
 * user first scrolls it. Once the request has finished, the code logs a "suggested_routes_view"
 * marketing event and auto-selects a lone promotion banner. Carpool and taxi popups appear
 * whenever their inputs are non-null.
 */
package com.cytadex.feature.tripplan.ui.content

import app.analytics.compose.MarketingEventEffect
import android.content.Context
import android.view.View
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import carpool.CarpoolProviderPopup
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.TripPlanState2
import taxi.TaxiLaunchParams
import kotlinx.coroutines.flow.filter
import marketing.MarketingEvent
import app.taxi.popup.TaxiPopup
import app.tripplan.ui.SectionBrandingHeader
import app.tripplan.ui.SectionHeader
import app.tripplan.ui.ShowMoreItem
import app.tripplan.ui.SuggestedRoutesPromotionBanner
import app.tripplan.ui.TodBanner
import app.tripplan.ui.renderItinerary
import app.tripplan.ui.renderNoGroupingItem
import app.tripplan.ui.renderSuggestedFlexTime
import app.tripplan.ui.renderTripPlanAd
import app.tripplan.ui.renderTripPlanItems
import tripplan.actions.TripPlanContentUiEvent as UiEvent

/**
 * Picks the composable for each item variant. Section headers receive `onUiEvent` unwrapped,
 * branding headers and ads get no event callback, and every other row's events are wrapped in
 * `UiEvent.TripEventWrapper` before forwarding.
 */
@Composable
fun TripPlanResultItemContent(
    item: TripPlanResultItem,
    onUiEvent: (UiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
) {
    when (item) {
        is TripPlanResultItem.SectionHeaderResultItem -> SectionHeader(item, onUiEvent)
        is TripPlanResultItem.SectionBrandingHeaderResultItem -> SectionBrandingHeader(item)
        is TripPlanResultItem.ItineraryResultItem -> renderItinerary({ onUiEvent(UiEvent.TripEventWrapper(it)) }, item)
        is TripPlanResultItem.ItineraryCompatResultItems -> renderTripPlanItems({ onUiEvent(UiEvent.TripEventWrapper(it)) }, item)
        is TripPlanResultItem.NoGroupingResultItem -> renderNoGroupingItem({ onUiEvent(UiEvent.TripEventWrapper(it)) }, item)
        is TripPlanResultItem.AdResultItem -> renderTripPlanAd(item, adViewFactory)
        is TripPlanResultItem.TodBannerResultItem -> TodBanner({ onUiEvent(UiEvent.TripEventWrapper(it)) }, item)
        is TripPlanResultItem.FlexTimeBannerResultItem -> renderSuggestedFlexTime({ onUiEvent(UiEvent.TripEventWrapper(it)) }, item)
        is TripPlanResultItem.PromotionBannerResultItem -> SuggestedRoutesPromotionBanner({ onUiEvent(UiEvent.TripEventWrapper(it)) }, item)
        is TripPlanResultItem.ShowMoreResultItem -> ShowMoreItem({ onUiEvent(UiEvent.TripEventWrapper(it)) }, item)
    }
}

/**
 * `footerHeight` is passed on as its raw float value. `listState` can be supplied by the caller so
 * that it can observe or drive the scroll position.
 */
@Composable
@JvmName("TripPlanResultsContent")
fun TripPlanResultsContent(
    tripPlan: TripPlanState2.TripPlanResults,
    currentTripPlan: TripPlanActionData.RideHailing?,
    itineraryMapController: TaxiLaunchParams?,
    onUiEvent: (UiEvent) -> Unit,
    adViewFactory: (Context, Boolean, Any?) -> View,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    footerHeight: Dp,
) {
    // The same list feeds the `LazyColumn`, the marketing counts and the lone-banner check below.
    val items = tripPlan.items

    // A standalone item gets an 8 dp spacer when it is last or followed by another standalone
    // item, so headers stay attached to the rows below them and ads and show-more get no gap.
    // Room at the end of the list, such as for the pay button; an unspecified height (NaN) adds none.
    @Suppress("UNCHECKED_CAST")
    LazyColumn(
        modifier = modifier,
        state = listState,
        content = LazyItemsBuilder(tripPlan, footerHeight.value, UiEventForwarder(0, onUiEvent as (Any?) -> Any?)) { item, _ ->
            TripPlanResultItemContent(item, onUiEvent, adViewFactory)
        },
    )

    // Keying on `tripPlan.id` resets the flag to false for a new plan, so pinning starts again.
    // Being saveable, the flag survives configuration changes for the same plan.
    var hasScrolled by rememberSaveable(key = tripPlan.id) { mutableStateOf(false) }

    // Keep the list at the top until the user scrolls it for the first time.
    if (!hasScrolled) {
        // This runs during composition, so the scroll request is repeated on every recomposition
        // until `hasScrolled` becomes true.
        listState.requestScrollToItem(0)
    }

    // The effect restarts when the list state or plan id changes. The first emission of
    // `isScrollInProgress == true` ends the pinning.
    LaunchedEffect(listState, tripPlan.id) {
        snapshotFlow { listState.isScrollInProgress }
            .filter { it }
            .collect {
                // The guard avoids rewriting state that is already true on every later scroll.
                if (!hasScrolled) hasScrolled = true
            }
    }

    // Nothing below runs while the request is still in progress, so partial results are neither
    // logged nor auto-selected.
    if (tripPlan.isRequestFinished) {
        tripPlan.searchParams?.let {
            val time = it.time
            val endpoints = it.locations
            // The builder runs on every recomposition. The `remember` below hands
            // `MarketingEventEffect` the first built instance for as long as the name, attributes
            // and items stay equal.
            val event = MarketingEvent.MarketingEventBuilder("suggested_routes_view").apply {
                val selectedTime = time.timeMillis
                // A negative `timeMillis` records a null `selected_time` instead of a formatted
                // date. In `putAttribute`, the value comes first and the key second.
                putAttribute(
                    if (selectedTime >= 0L) MarketingEvent.MarketingEventBuilder.DATE_FORMAT.format(selectedTime) else null,
                    "selected_time",
                )
                // `isNow` takes priority over the type. Otherwise each of the three types maps to
                // its lowercase name.
                putAttribute(
                    if (time.isNow) {
                        "now"
                    } else {
                        when (time.type) {
                            TripPlanTime.Type.DEPART -> "depart"
                            TripPlanTime.Type.ARRIVE -> "arrive"
                            TripPlanTime.Type.LAST -> "last"
                        }
                    },
                    "type",
                )

                val origin = endpoints.origin
                val dest = endpoints.destination

                putAttribute(origin.name, "origin_address")
                putAttribute(dest.name, "destination_address")
                putAttribute(dest.latLon.latitude, "dest_lat")
                putAttribute(dest.latLon.longitude, "dest_lon")

                // Counts itineraries, not rows. For example, a header, one itinerary, a compat
                // group of 3 and a no-grouping item with 2 itineraries give 1 + 3 + 2 = 6. Banners
                // and show-more rows add 0.
                val countWithAlternatives = items.sumOf { item ->
                    when (item) {
                        is TripPlanResultItem.ItineraryResultItem -> 1
                        is TripPlanResultItem.ItineraryCompatResultItems -> item.items.size
                        is TripPlanResultItem.NoGroupingResultItem -> item.actionData.itineraries.size
                        else -> 0
                    }
                }
                putAttribute(countWithAlternatives, "count")

                // Headers and ads are left out, but banners and show-more rows still contribute
                // their item ids.
                putAttribute(
                    items.asSequence()
                        .filterNot { it is TripPlanResultItem.SectionHeaderResultItem || it is TripPlanResultItem.SectionBrandingHeaderResultItem || it is TripPlanResultItem.AdResultItem }
                        .map { it.itemId }
                        .joinToString(","),
                    "provider_id",
                )
                setMaxUserAgeDays(30L)
            }.build()
            MarketingEventEffect(
                remember(event.name, event.attributes, event.items) { event },
            )
        }

        // A single promotion banner without any other results is selected automatically.
        (items
            .filterNot { it is TripPlanResultItem.SectionHeaderResultItem || it is TripPlanResultItem.SectionBrandingHeaderResultItem || it is TripPlanResultItem.AdResultItem }
            .singleOrNull() as? TripPlanResultItem.PromotionBannerResultItem)?.let {
                // Keyed by plan id and banner, so the redirect event fires once per plan and
                // banner, not on each recomposition.
                LaunchedEffect(tripPlan.id, it) {
                    onUiEvent(
                        UiEvent.TripEventWrapper(
                            TripPlanActionData.PromotionBanner(it.deepLink, it.analytic, isRedirect = true)
                        )
                    )
                }
            }
    }

    // Shown whenever a ride-hailing plan is current. The open callback passes `taxiAppInfo` as it
    // stands, which may be null.
    currentTripPlan?.let { plan ->
        CarpoolProviderPopup(
            plan.carpoolProvider,
            plan.taxiAppInfo?.uri,
            { onUiEvent(UiEvent.OpenTaxiApp(plan.taxiAppInfo)) },
            { onUiEvent(UiEvent.DismissTaxi) },
        )
    }

    // Only a non-null `downloadPopup` shows the popup. The open event carries the whole launch
    // params object.
    itineraryMapController?.downloadPopup?.let {
        TaxiPopup(
            { onUiEvent(UiEvent.DismissTaxiPopup) },
            { onUiEvent(UiEvent.OpenTaxiPopup(itineraryMapController)) },
            it,
            null,
        )
    }
}

/**
 * True for the six itinerary and banner kinds. Section headers, branding headers, ads and
 * show-more items return false.
 */
fun isStandaloneItem(item: TripPlanResultItem) =
    item is TripPlanResultItem.ItineraryResultItem ||
            item is TripPlanResultItem.TodBannerResultItem ||
            item is TripPlanResultItem.FlexTimeBannerResultItem ||
            item is TripPlanResultItem.PromotionBannerResultItem ||
            item is TripPlanResultItem.NoGroupingResultItem ||
            item is TripPlanResultItem.ItineraryCompatResultItems
