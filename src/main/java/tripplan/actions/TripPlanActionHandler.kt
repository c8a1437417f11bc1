/*
 * Turns trip plan screen events into analytics reports and then into navigation, by opening
 * itineraries, step-by-step views, the map comparison, browser pages, taxi apps, taxi orders or
 * the itineraries list through the delegate or through intents. handleEvent is the dispatch point,
 * and it sends wrapped transit line actions to the open handleTransitLineAction, so an override
 * there also covers that path. Most branches report to the lifecycle analytics flow before they
 * navigate, and taxi taps also go to the marketing listener. Two Compose MutableState fields keep
 * the ride hailing action waiting for an app install and the taxi whose download popup is open.
 * handleEvent sets these on clicks and clears them on the matching open or dismiss events, so
 * Compose code that reads them recomposes when they change.
 */
package tripplan.actions

import app.analytics.flow.LifecycleAnalyticsFlow
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.common.extension.tryStartActivity
import com.cytadex.core.common.util.isPackageInstalled
import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.model.leg.DocklessVehicleInfo
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.TripPlanDelegate
import com.cytadex.feature.tripplan.TripPlanViewModel
import com.cytadex.feature.tripplan.itineraries.ItinerariesActivity
import com.cytadex.feature.tripplan.itineraries.ItinerariesArgs
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.updateUiInput
import com.usebutton.sdk.internal.ButtonPrivate
import analytics.marketing.AnalyticsListener
import marketing.MarketingEvent
import ridehailing.openTaxiApp
import tripplan.actions.TripPlanContentUiEvent as Event2
import taxi.ButtonTaxiLauncher
import taxi.DefaultTaxiLauncher
import taxi.TaxiLaunchParams

/**
 * Handles the trip plan screen events: reports them to analytics and opens the matching screens,
 * apps or popups.
 */
open class TripPlanActionHandler(
        val activity: FragmentActivity,
        val tripPlanBridge: TripPlanDelegate,
        val analyticsRecorder: LifecycleAnalyticsFlow,
        val analyticsMarketingManager: AnalyticsListener,
        val viewModel: TripPlanViewModel?
) {

    /** Reports the transit line click, marks the itinerary as selected and opens it. */
    open fun handleTransitLineAction(transitLineActionData: TripPlanActionData.TransitLine) {
        // The click is reported first, so it is recorded before the view model state changes and
        // before navigation below, even when viewModel is null.
        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
            putString(AnalyticsAttributeKey.TYPE, "itinerary_clicked")
            putString(AnalyticsAttributeKey.ITINERARY_GUID, transitLineActionData.itineraryId.value)
            // The category is mapped to an analytics string, for example CRITICAL is reported as
            // "no_service". The else branch covers a null category and any value not listed, and
            // in that case null is passed as the attribute value.
            putString(
                    AnalyticsAttributeKey.SERVICE_ALERT_TYPE,
                    when (transitLineActionData.serviceAlertCategory) {
                        ServiceAlertCategory.REGULAR -> "good_service"
                        ServiceAlertCategory.MODIFIED -> "modified_service"
                        ServiceAlertCategory.CRITICAL -> "no_service"
                        ServiceAlertCategory.INFO -> "additional_service"
                        ServiceAlertCategory.UNKNOWN -> "unknown"
                        else -> null
                    }
            )
            // The favorite flag is sent only in this transit line report. The Itinerary branch in
            // handleEvent sends the same TYPE without it.
            putBoolean(AnalyticsAttributeKey.IS_FAVORITE, transitLineActionData.isFavorite)
        }
                .build()
                .let(analyticsRecorder::report)

        // The marketing event is sent only when there is at least one provider id, because takeIf
        // turns an empty collection into null. The ids are joined with commas, so ["a", "b"]
        // becomes "a,b". This call is tagged "multi", while a single Taxi tap is tagged "single".
        transitLineActionData.taxiProviderIds.takeIf { it.any() }?.let { taxis ->
            val event =
                    MarketingEvent.MarketingEventBuilder("taxi_cell_tap").apply {
                        // putAttribute is called with the value first and the attribute name
                        // second, the same order as the single taxi call in handleEvent.
                        putAttribute("multi", "type")
                        putAttribute(taxis.joinToString(","), "provider_id")
                    }
                            .build()
            analyticsMarketingManager.onEvent(event)
        }

        // Storing the id as the latest itinerary and marking it selected are both skipped when the
        // handler was built without a view model. The itinerary still opens below.
        viewModel?.latestItineraryRepository?.save(transitLineActionData.itineraryId)
        viewModel?.itinerarySelection?.select(transitLineActionData.itineraryId)

        // The two false flags match every other openItinerary call in this handler.
        tripPlanBridge.openItinerary(activity, transitLineActionData.itinerary, false, false)
    }

    /** Reports the event to analytics and runs the action it stands for. */
    fun handleEvent(event: Event2) {

        // The when is used as a statement, so an event type with no branch here does nothing at
        // all and reports nothing.
        when (event) {
            is Event2.CompareOnMap -> {
                val analyticsEvent =
                        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                .apply {
                                    putString(AnalyticsAttributeKey.TYPE, "compare_on_map_button_clicked")
                                    putString(AnalyticsAttributeKey.ID, event.id)
                                }
                                .build()
                analyticsRecorder.report(analyticsEvent)
                // The map comparison gets the event's items and current selection as given. The
                // event id is only used for analytics.
                tripPlanBridge.openCompareOnMap(activity, event.items, event.selection)
            }
            is Event2.OpenTaxiApp -> {
                // The pending ride hailing state is cleared before opening the app. The prompt
                // state is therefore dropped even when taxiAppInfo is null and nothing is opened.
                pendingRideHailing.value = null
                event.taxiAppInfo?.let { openTaxiApp(it, activity) }
            }
            Event2.DismissTaxi -> {
                // Dismissing only clears the pending state. No analytics event is reported.
                pendingRideHailing.value = null
            }
            is Event2.OpenTaxiPopup -> {
                // The popup state is cleared first, then the URL carried by the event is opened.
                // Clearing does not depend on the event's params, because the URL comes from the
                // event and not from taxiPopupData.
                taxiPopupData.value = null
                Intent(Intent.ACTION_VIEW, Uri.parse(event.params.url)).apply {
                    // FLAG_ACTIVITY_NEW_DOCUMENT lets the opened page run as its own document task
                    // instead of stacking on top of this activity. The Taxi fallback below opens
                    // its URL the same way.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    activity.tryStartActivity(this)
                }
            }
            Event2.DismissTaxiPopup -> {
                taxiPopupData.value = null
            }
            is Event2.TripEventWrapper -> {
                // Every wrapped action type is matched here, and each branch reads its fields from
                // the smart-cast value m.
                when (val m = event.action) {
                    is TripPlanActionData.PersonalBike -> {
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            putString(
                                                    AnalyticsAttributeKey.TYPE,
                                                    "personal_bike_clicked"
                                            )
                                            putString(
                                                    AnalyticsAttributeKey.ITINERARY_GUID,
                                                    m.itineraryId.value
                                            )
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        // Personal bike and walk actions open the step-by-step view, each with its
                        // own title string. Hired bike, dockless and itinerary actions open the
                        // itinerary screen instead.
                        tripPlanBridge.openStepByStep(
                                context = activity,
                                oldItinerary = m.itinerary,
                                title = activity.getString(R.string.bike_route_activity_title)
                        )
                    }
                    is TripPlanActionData.HiredBike -> {
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            putString(AnalyticsAttributeKey.TYPE, "hired_bike_clicked")
                                            putString(
                                                    AnalyticsAttributeKey.ITINERARY_GUID,
                                                    m.itineraryId.value
                                            )
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        tripPlanBridge.openItinerary(activity, m.itinerary, false, false)
                    }
                    is TripPlanActionData.RideHailing -> {
                        // When the action has no taxi app info, this branch does nothing. No
                        // analytics event is sent and no pending state is set.
                        val taxiAppInfo = m.taxiAppInfo
                        if (taxiAppInfo != null) {
                            // The install check runs once and is used twice: it is reported as
                            // TAXI_APP_INSTALLED and it picks the branch below, so the report
                            // matches the action taken.
                            val taxiInstalled = activity.isPackageInstalled(taxiAppInfo.packageName)
                            val analyticsEvent =
                                    AnalyticsEvent.AnalyticsEventBuilder(
                                                    AnalyticsEventKey.BUTTON_CLICK
                                            )
                                            .apply {
                                                putString(
                                                        AnalyticsAttributeKey.TYPE,
                                                        "ride_hailing_clicked"
                                                )
                                                putString(
                                                        AnalyticsAttributeKey.ITINERARY_GUID,
                                                        m.itineraryId.value
                                                )
                                                putBoolean(
                                                        AnalyticsAttributeKey
                                                                .CONTAINS_PUBLIC_TRANSPORTATION,
                                                        m.containsPublicTransportation
                                                )
                                                putString(
                                                        AnalyticsAttributeKey.SOURCE,
                                                        m.analyticsSource
                                                )
                                                // A missing URI is reported as a null string value,
                                                // not as an empty string.
                                                putString(AnalyticsAttributeKey.URI, taxiAppInfo.uri?.toString())
                                                putBoolean(
                                                        AnalyticsAttributeKey.TAXI_APP_INSTALLED,
                                                        taxiInstalled
                                                )
                                            }
                                            .build()
                            analyticsRecorder.report(analyticsEvent)
                            if (taxiInstalled) {
                                openTaxiApp(taxiAppInfo, activity)
                            } else {
                                // When the app is missing, the action is stored instead of opened.
                                // A later OpenTaxiApp or DismissTaxi event clears it.
                                pendingRideHailing.value = m
                            }
                        }
                    }
                    is TripPlanActionData.Dockless -> {
                        // The vehicle type picks the TYPE string, and the operator name is sent as
                        // PROVIDER.
                        val analyticsTaxiType = m.vehicleInfo
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            putString(
                                                    AnalyticsAttributeKey.TYPE,
                                                    when (analyticsTaxiType.type) {
                                                        DocklessVehicleInfo.Type.KICK_SCOOTER,
                                                        DocklessVehicleInfo.Type.ELECTRIC_SCOOTER ->
                                                                "dockless_scooter_leg_clicked"
                                                        DocklessVehicleInfo.Type
                                                                .ELECTRIC_BIKE ->
                                                                "dockless_bicycle_leg_clicked"
                                                        DocklessVehicleInfo.Type
                                                                .BIKE ->
                                                                "dockless_bicycle_leg_clicked"
                                                        DocklessVehicleInfo.Type
                                                                .MOPED ->
                                                                "dockless_moped_leg_clicked"
                                                        DocklessVehicleInfo.Type
                                                                .CAR ->
                                                                "dockless_car_leg_clicked"
                                                    }
                                            )
                                            putString(
                                                    AnalyticsAttributeKey.ITINERARY_GUID,
                                                    m.itineraryId.value
                                            )
                                            putString(
                                                    AnalyticsAttributeKey.PROVIDER,
                                                    analyticsTaxiType.operatorName
                                            )
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        tripPlanBridge.openItinerary(activity, m.itinerary, false, false)
                    }
                    is TripPlanActionData.FlexTime -> {
                        // A flex time tap reports the suggestion and then moves the search time to
                        // the suggested time. It does not navigate anywhere.
                        val suggestion = m.suggestion
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            putString(
                                                    AnalyticsAttributeKey.TYPE,
                                                    "suggested_flex_time"
                                            )
                                            putString(AnalyticsAttributeKey.ID, suggestion.bannerId)
                                            putLong(AnalyticsAttributeKey.TIME, suggestion.estimatedSaveTime)
                                            // FROM is 0 when the action has no fromTime or its
                                            // time is null, so the attribute is always present as
                                            // a Long.
                                            putLong(
                                                    AnalyticsAttributeKey.FROM,
                                                    m.fromTime?.time?.epochMilliseconds ?: 0L
                                            )
                                            putLong(
                                                    AnalyticsAttributeKey.CHOSEN_TIME,
                                                    suggestion.time.timeMillis
                                            )
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        // The saved UI input is rewritten with copy, which changes only time and
                        // keeps every other field. Without a view model this step is skipped, but
                        // the analytics event has already been sent.
                        viewModel?.savedStateHandle?.updateUiInput { copy(time = m.suggestion.time) }
                    }
                    is TripPlanActionData.PromotionBanner -> {
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            // A redirect banner is reported under REDIRECT_TYPE
                                            // instead of TYPE, so its event carries no TYPE
                                            // attribute. Both kinds carry the banner id and open
                                            // the same URL afterward.
                                            if (m.isRedirect) {
                                                putString(
                                                        AnalyticsAttributeKey.REDIRECT_TYPE,
                                                        "suggested_routes_promotion_banner_redirect"
                                                )
                                            } else {
                                                putString(
                                                        AnalyticsAttributeKey.TYPE,
                                                        "suggested_routes_promotion_banner_clicked"
                                                )
                                            }
                                            putString(AnalyticsAttributeKey.ID, m.id)
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        // The banner URL is opened with a plain ACTION_VIEW intent, without the
                        // new-document flag used for taxi URLs.
                        activity.tryStartActivity(Intent(Intent.ACTION_VIEW, Uri.parse(m.url)))
                    }
                    is TripPlanActionData.Itinerary -> {
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            // This uses the same TYPE as a transit line click but
                                            // without the service alert and favorite attributes.
                                            putString(AnalyticsAttributeKey.TYPE, "itinerary_clicked")
                                            putString(
                                                    AnalyticsAttributeKey.ITINERARY_GUID,
                                                    m.itineraryId.value
                                            )
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        tripPlanBridge.openItinerary(activity, m.itinerary, false, false)
                    }
                    is TripPlanActionData.Taxi -> {
                        // A Taxi action without params does nothing: nothing is reported, no
                        // marketing event is sent and nothing is launched.
                        m.params?.let { taxiCell ->
                            val taxiPackage = taxiCell.packageName
                            val provider = taxiCell.providerName
                            val analyticsEvent =
                                    AnalyticsEvent.AnalyticsEventBuilder(
                                                    AnalyticsEventKey.TAXI_CLICKED
                                            )
                                            .apply {
                                                putString(AnalyticsAttributeKey.PROVIDER, provider)
                                                // Here the install check goes straight into the
                                                // report and is not kept. The launcher performs its
                                                // own launch below.
                                                putBoolean(
                                                        AnalyticsAttributeKey.TAXI_APP_INSTALLED,
                                                        activity.isPackageInstalled(taxiPackage)
                                                )
                                                // putValue is given the itinerary id object as is,
                                                // while the other branches pass the .value of their
                                                // itinerary id through putString.
                                                putValue(
                                                        AnalyticsAttributeKey.ITINERARY_GUID,
                                                        taxiCell.itineraryId
                                                )
                                            }
                                            .build()
                            analyticsRecorder.report(analyticsEvent)
                            // This single-provider marketing event uses the same "taxi_cell_tap"
                            // name as the transit line path, with the provider name as
                            // provider_id.
                            val event =
                                    MarketingEvent.MarketingEventBuilder("taxi_cell_tap")
                                            .apply {
                                                putAttribute("single", "type")
                                                putAttribute(provider, "provider_id")
                                            }
                                            .build()
                            analyticsMarketingManager.onEvent(event)

                            // Uber rides go through the Button SDK when it is available
                            val taxiLauncher =
                                    if (ButtonPrivate.getButton() != null && taxiPackage == "com.ubercab") {
                                        ButtonTaxiLauncher
                                    } else {
                                        DefaultTaxiLauncher
                                    }
                            // The fallback runs only when the launcher returns false. Without a
                            // download popup, the taxi URL is opened directly. With one, the
                            // params are stored so the popup can show, and a later OpenTaxiPopup
                            // or DismissTaxiPopup event clears them.
                            if (!taxiLauncher.launch(activity, analyticsRecorder, taxiCell)) {
                                if (taxiCell.downloadPopup == null) {
                                    Intent(Intent.ACTION_VIEW, Uri.parse(taxiCell.url)).apply {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                                        activity.tryStartActivity(this)
                                    }
                                } else {
                                    taxiPopupData.value = taxiCell
                                }
                            }
                        }
                    }
                    is TripPlanActionData.TodBannerClick -> {
                        // A banner with a message only opens its action URL, and only when that
                        // URL is not null. This path sends no analytics. A banner without a
                        // message is reported and then opens the taxi order.
                        m.banner.let { banner ->
                            val action = banner.message
                            if (action != null) {
                                val deeplink = action.actionUrl
                                if (deeplink != null) {
                                    tripPlanBridge.openWebUrl(activity, deeplink, action.actionText)
                                }
                            } else {
                                val analyticsEvent =
                                        AnalyticsEvent.AnalyticsEventBuilder(
                                                        AnalyticsEventKey.BUTTON_CLICK
                                                )
                                                .apply {
                                                    putString(AnalyticsAttributeKey.TYPE, "tod_banner_clicked")
                                                    // The provider title may be null when the provider
                                                    // has no texts, and it is then reported as a null
                                                    // value.
                                                    putString(AnalyticsAttributeKey.PROVIDER, banner.provider.texts?.title)
                                                }
                                                .build()
                                analyticsRecorder.report(analyticsEvent)
                                // The taxi order gets the banner's search time and endpoints. The
                                // promotion id is passed as a string, or null when it is absent.
                                tripPlanBridge.openTaxiOrder(
                                        context = activity,
                                        tripPlanTime = banner.searchTime,
                                        origin = banner.fromLocation,
                                        destination = banner.toLocation,
                                        serviceId = banner.promotionId?.toString(),
                                        taxiProviderId = banner.provider.id
                                )
                            }
                        }
                    }
                    is TripPlanActionData.TransitLine -> {
                        // Routing through the open method means subclasses that override
                        // handleTransitLineAction also change what happens for wrapped transit
                        // line events.
                        handleTransitLineAction(m)
                    }
                    is TripPlanActionData.Walk -> {
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            putString(AnalyticsAttributeKey.TYPE, "walk_route_clicked")
                                            putString(
                                                    AnalyticsAttributeKey.ITINERARY_GUID,
                                                    m.itineraryId.value
                                            )
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        tripPlanBridge.openStepByStep(
                                context = activity,
                                oldItinerary = m.itinerary,
                                title = activity.getString(R.string.walking_route_summary)
                        )
                    }
                    is TripPlanActionData.ShowMore -> {
                        // ShowMore reports the section kind, the section id and how many
                        // itineraries the list will hold, then opens the list screen.
                        val analyticsEvent =
                                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                        .apply {
                                            putString(
                                                    AnalyticsAttributeKey.TYPE,
                                                    when (m.sectionType) {
                                                        TripPlanSection.SectionType.UNSPECIFIED ->
                                                                "show_more_itineraries_clicked"
                                                        TripPlanSection.SectionType.BICYCLE ->
                                                                "show_more_biking_option_clicked"
                                                        TripPlanSection.SectionType.CARPOOL ->
                                                                "carpool_suggest_routes_section_clicked"
                                                        TripPlanSection.SectionType.BICYCLE_RENTAL ->
                                                                "show_more_hired_biking_option_clicked"
                                                        TripPlanSection.SectionType.SUGGESTED_ROUTES ->
                                                                "show_more_suggested_routes_option_clicked"
                                                        else -> "null"
                                                    }
                                            )
                                            putString(AnalyticsAttributeKey.ID, m.id)
                                            // NUMBER_OF_ITINERARIES is the size of the id list
                                            // passed in the arguments below, so an empty section
                                            // reports 0.
                                            putInt(
                                                    AnalyticsAttributeKey.NUMBER_OF_ITINERARIES,
                                                    m.itineraryIds.size
                                            )
                                        }
                                        .build()
                        analyticsRecorder.report(analyticsEvent)
                        // This launch uses startActivity directly, not tryStartActivity like the
                        // other intents in this class. The list screen receives its arguments
                        // under the "itinerariesListArgs" extra key.
                        activity.startActivity(
                                Intent(activity, ItinerariesActivity::class.java).apply {
                                    putExtra(
                                            "itinerariesListArgs",
                                            ItinerariesArgs(
                                                    m.tripPlanId,
                                                    m.title,
                                                    m.tripPlanConfig,
                                                    m.itineraryIds
                                            )
                                    )
                                }
                        )
                    }
                    is TripPlanActionData.NoGrouping -> {
                        // Ungrouped itineraries are opened without an analytics event, which makes
                        // this the only wrapped action that reports nothing before navigating.
                        tripPlanBridge.openNoGroupItineraries(activity, m.itineraries)
                    }
                }
            }
        }
    }

    /** Ride hailing action whose taxi app is not installed yet; set only by the ride hailing click. */
    val pendingRideHailing: MutableState<TripPlanActionData.RideHailing?> = mutableStateOf(null)

    /** Taxi whose download popup is shown. */
    val taxiPopupData: MutableState<TaxiLaunchParams?> = mutableStateOf(null)
}
