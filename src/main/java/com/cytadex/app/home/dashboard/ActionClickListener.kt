/*
 * Routes a click on any of many screens to the matching action, using one View.OnClickListener
 * class whose integer type picks a branch of onClick. The target field holds the object that
 * carries out the action, such as a fragment, activity, adapter, dialog or card. The argument
 * field holds the data for that action, such as a route, ticket, intent, stop or resolution. Each
 * branch casts both fields to the types it expects, so a type paired with the wrong objects throws
 * ClassCastException only when clicked. Most branches log an analytics event first and then open a
 * screen or call back into the target; the only background work started here is the MOT activation
 * task in type 16.
 */
package com.cytadex.app.home.dashboard

import android.content.Intent
import android.view.Gravity
import android.view.View
import analytics.AnalyticsEvent
import config.AppConfiguration
import appfeatures.MotActivationTask
import appfeatures.MotRequestHelper
import appfeatures.PaymentProfilesFragment
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.RouteSelection
import com.cytadex.app.home.dashboard.intercitysection.IntercitySection
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.itinerary.view.SingleLegCard
import com.cytadex.app.lineschedule.LineScheduleActivity
import com.cytadex.app.map.DocklessVehicleBottomSheetDialog
import com.cytadex.app.mot.purchase.MotStationActivationAbstractActivity
import com.cytadex.app.dordenex.ServiceAlertDetailsActivity
import com.cytadex.app.stoparrivals.StopArrivalServiceAlert
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.app.taxi.TaxiOrder
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute
import com.cytadex.commons.utils.AppDeepLink
import com.cytadex.commons.utmparams.UtmParams
import com.cytadex.extension.sendAnalyticsEvent
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.itinerary.model.leg.TaxiLeg
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.micromobility.action.MicroMobilityAction
import com.cytadex.micromobility.purchase.step.qrcode.MicroMobilityQrCodeStep
import com.cytadex.micromobility.purchase.step.qrcode.MicroMobilityQrCodeStepResult
import com.cytadex.payment.account.model.PaymentAccountProfile
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.ticketing.activation.BaseTicketActivationActivity
import com.cytadex.ticketing.activation.BaseTicketActivationFragment
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager
import com.cytadex.ticketing.zalririx.alert.ZalririxErrorFragment
import com.cytadex.ticketing.zalririx.model.ZalririxReasonResolution
import com.cytadex.ticketing.zalririx.model.LocationNotAvailableResolution
import com.cytadex.ticketing.zalririx.model.TrackingElsewhereResolution
import com.cytadex.ticketing.zalririx.model.UpgradeVersionResolution
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketConfirmedActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketsConfirmedActivity
import com.cytadex.ticketing.purchase.web.PurchaseIntercityIntent
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptViewModel
import com.cytadex.transit.TransitStop
import com.sanjuan.redtulum.R
import commonutils.IntentUtils
import commonutils.PackageUtils
import commonutils.PopupMenuUtils
import dialogs.AlertDialogFactory
import marketing.MarketingEvent
import micromobilitysteps.MicroMobilityStepFragment
import microrides.ErrorHandlingFragment
import app.callbacks5.MotActivationSuggestionsFragment
import motsuggestions.SuggestionItem
import transitselection.TransitSelectionDialog

/**
 * A shared click listener; [type] selects which screen action runs with [target] and [argument]
 */
class ActionClickListener(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : View.OnClickListener {

    /**
     * Builds a type 0 listener: the route callback becomes target and the route selection becomes
     * argument, so a click calls onRouteSelected with them.
     */
    constructor(
        selectRouteCallback: SelectRouteClickListener,
        config: AppConfiguration,
        routeSelection: RouteSelection,
    ) : this(0, selectRouteCallback, routeSelection)

    /**
     * Codes 0 to 18 each have a branch; any other value, negative ones included, falls to the else
     * branch, which expects an ErrorHandlingFragment and a MicroMobilityAction.
     */
    override fun onClick(view: View) {
        when (type) {
            // Type 0 passes the clicked view along with the selection, so the callback can tell
            // which view was tapped.
            0 -> (target as SelectRouteClickListener).onRouteSelected(view, argument as RouteSelection)
            1 -> {
                // Type 1 logs the menu click before the popup is built, so the event is sent even
                // if the user then dismisses the menu without choosing.
                val fragment = target as FavoriteRoutesSectionFragment
                val route = argument as FavoriteRoute
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "favorite_route_menu_clicked")
                fragment.submit(builder.build())
                // The popup is anchored to the clicked view with END gravity and gets two items,
                // edit and remove. Each item has its own listener holding the same fragment and
                // route.
                val popupMenu = PopupMenuUtils.create(fragment.requireContext(), view, Gravity.END)
                val menu = popupMenu.menu
                val editItem = menu.add(R.string.edit_location_title)
                editItem.setOnMenuItemClickListener(EditFavoriteRouteClickListener(fragment, route))
                val removeItem = menu.add(R.string.remove_favorite_lable)
                removeItem.setOnMenuItemClickListener(RemoveFavoriteRouteClickListener(fragment, route))
                popupMenu.show()
            }
            2 -> {
                // Type 2 hands the prepared intent back to the section, which launches it itself.
                val section = target as PackageSection
                val intent = argument as Intent
                section.launchIntentOnClick(intent)
            }
            3 -> {
                // Type 3 sends two separate events: an analytics event through the
                // sendAnalyticsEvent extension, and a marketing event that uses the anchor view's
                // context, not the section's.
                val section = target as IntercitySection
                val anchor = argument as View
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "intercity_promo_cell_clicked")
                val event = builder.build()
                section.sendAnalyticsEvent(event)
                MarketingEvent.Builder("inter_city_start_purchase_tap").send(anchor.context)
                // Starts ticket purchase with a fresh intercity intent and UtmParams built from
                // 12, using the section's own context.
                section.startActivity(
                    PurchaseTicketActivity.createStartIntent(
                        section.requireContext(),
                        PurchaseIntercityIntent(),
                        UtmParams(12),
                    )
                )
            }
            4 -> {
                // Type 4 reads suggestionInfo, line, stop and notificationInfo from the fragment
                // for the event, then reads line and stop again for the schedule intent.
                val fragment = target as TripNotificationSuggestionFragment
                val anchor = argument as View
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.LINE_SCHEDULE_CLICKED)
                builder.putString(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_notifications")
                builder.putString(AnalyticsAttributeKey.SOURCE, fragment.suggestionInfo().source)
                builder.putInt(AnalyticsAttributeKey.SELECTED_INDEX, fragment.suggestionInfo().index)
                builder.putId(AnalyticsAttributeKey.LINE_ID, fragment.line().serverId)
                builder.putId(AnalyticsAttributeKey.STOP_ID, fragment.stop().serverId)
                builder.putTime(AnalyticsAttributeKey.TIME, fragment.notificationInfo().time)
                fragment.submit(builder.build())
                // Opens the schedule for the line's group with a one-element list holding only
                // this line's id, focused on the stop; the last two parameters are passed as null.
                fragment.startActivity(
                    LineScheduleActivity.createStartIntent(
                        anchor.context,
                        fragment.line().getGroup().serverId,
                        listOf(fragment.line().serverId),
                        fragment.stop().serverId,
                        null,
                        null,
                    )
                )
            }
            5 -> {
                // Type 5 logs the open_app click through the dialog before opening the deep link
                // with the clicked view's context.
                val dialog = target as DocklessVehicleBottomSheetDialog
                val link = argument as AppDeepLink
                val context = view.context
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "open_app")
                dialog.submitEvent(builder.build())
                link.open(context)
            }
            6 -> {
                // Type 6 opens alert details by alert id alone; the second parameter of
                // createStartIntent is passed as null.
                val activity = target as StopArrivalsActivity
                val alert = argument as StopArrivalServiceAlert
                activity.startActivity(ServiceAlertDetailsActivity.createStartIntent(view.context, null, alert.alertId))
            }
            7 -> {
                val fragment = target as ZalririxErrorFragment
                val resolution = argument as ZalririxReasonResolution
                // Type 7 sends the event straight to the fragment's analytics sink, not through a
                // submit method. The event type comes from the alert data, added with
                // putOptionalString.
                val sink = fragment.analyticsSink.value
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putOptionalString(AnalyticsAttributeKey.TYPE, fragment.alertData().analyticsType)
                val event = builder.build()
                sink.addEvent(event)
                val context = view.context
                // Only these three resolution types are handled. Any other ZalririxReasonResolution
                // throws NoWhenBranchMatchedException, so a new subtype needs its own branch here.
                when (resolution) {
                    is LocationNotAvailableResolution -> {
                        // Asks the location fixer to show its dialog while not requiring high
                        // accuracy, then calls fix with null.
                        val fixerBuilder = LocationSettingsFixer.Builder(fragment)
                        fixerBuilder.showDialog = true
                        fixerBuilder.requireHighAccuracy = false
                        fixerBuilder.fix(null)
                    }
                    is TrackingElsewhereResolution -> {
                        (ZalririxTicketingManager.holder.getInstance() as ZalririxTicketingManager)
                            .tracker.stopTrackingElsewhere()
                    }
                    is UpgradeVersionResolution -> {
                        // Builds a Play Store intent for this app's own package name, taken from
                        // the clicked view's context.
                        val intent = IntentUtils.createPlayStoreIntent(context.packageName)
                        IntentUtils.startActivity(context, intent)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            8 -> {
                // Type 8 hands the clicked ticket to the confirmation activity.
                val activity = target as PurchaseTicketConfirmedActivity
                val ticket = argument as Ticket
                activity.onTicketClicked(ticket)
            }
            9 -> {
                // Type 9 reaches the activity through the adapter and starts activation there, so
                // the adapter needs no activation logic of its own.
                val adapter = target as PurchaseTicketsConfirmedActivity.TicketsAdapter
                val ticket = argument as Ticket
                val activity: BaseTicketActivationActivity = adapter.activity
                activity.startTicketActivation(ticket)
            }
            10 -> {
                // Type 10 receives a payment context string as argument and passes it unchanged to
                // payment registration with the PURCHASE type, after logging the reconnect click.
                val fragment = target as TicketsFragment
                val paymentContext = argument as String
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "reconnect_banner_clicked")
                fragment.submit(builder.build())
                fragment.startActivity(
                    PaymentRegistrationActivity.createStartIntent(
                        fragment.requireContext(),
                        PaymentRegistrationType.PURCHASE,
                        paymentContext,
                    )
                )
            }
            // Type 11 only works when the argument is the Ready UI state, because the refresh
            // action is read from it. The action runs under the given analytics name, with null as
            // the last parameter.
            11 -> (target as WeTechTicketReceiptFragment).performAction(
                (argument as WeTechTicketReceiptViewModel.UiState.Ready).refreshAction,
                "ticket_refresh_qr_code_clicked",
                null,
            )
            12 -> {
                // Type 12 opens profile editing by passing only the profile's info id, not the
                // whole profile.
                val fragment = target as PaymentProfilesFragment
                val profile = argument as PaymentAccountProfile
                fragment.startActivity(
                    PaymentAccountEditProfileActivity.createStartIntent(fragment.requireContext(), profile.profileInfo.id)
                )
            }
            13 -> {
                // Type 13 logs the step's analytics type and then reports a result for the step id
                // with a null value.
                val fragment = target as MicroMobilityStepFragment
                val step = argument as MicroMobilityQrCodeStep
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "alternative_action_clicked")
                builder.putString(AnalyticsAttributeKey.SELECTED_TYPE, step.analyticsType)
                fragment.submit(builder.build())
                fragment.onStepResult(MicroMobilityQrCodeStepResult(step.id, null))
            }
            14 -> {
                // Type 14 reaches the dialog through the adapter. The listener is optional, but
                // the dialog is dismissed whether or not one was set.
                val adapter = target as TransitSelectionDialog.StopsAdapter
                val stop = argument as TransitStop
                val dialog = adapter.dialog
                val listener = dialog.listener
                if (listener != null) {
                    listener.onStopSelected(stop)
                }
                dialog.dismiss()
            }
            15 -> {
                // Type 15 passes the station id string straight to the activity.
                val activity = target as MotStationActivationAbstractActivity
                val stationId = argument as String
                activity.selectStation(stationId)
            }
            16 -> {
                // Type 16 does nothing, not even analytics, when the fragment has no activation
                // activity. Also nothing happens when the item has neither a station fare nor a
                // line fare.
                val adapter = target as MotActivationSuggestionsFragment.SuggestionsAdapter
                val item = argument as SuggestionItem
                val fragment = adapter.fragment
                val activity = fragment.activationActivity
                if (activity != null) {
                    val stationFare = item.stationFare
                    val lineFare = item.lineFare
                    val qrCode = fragment.activationData().qrCode
                    // A station fare takes precedence. The line fare is only used when stationFare
                    // is null, even if both are present.
                    if (stationFare != null) {
                        val stop = stationFare.stop
                        val fare = stationFare.fare
                        val line = stationFare.line
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        builder.putString(AnalyticsAttributeKey.TYPE, "mot_suggestion_clicked")
                        builder.putId(AnalyticsAttributeKey.ID, fare.fareReference.id)
                        builder.putId(AnalyticsAttributeKey.ITEM_ID, fare.ticketFare.itemReference.id)
                        builder.putId(AnalyticsAttributeKey.LINE_GROUP_ID, line.getGroup().serverId)
                        builder.putId(AnalyticsAttributeKey.LINE_ID, line.serverId)
                        builder.putId(AnalyticsAttributeKey.TO_STOP, stop.serverId)
                        // Only the station path records TO_STOP and DISTANCE; both paths send the
                        // optional predicted line id and QR code.
                        builder.putNumber(AnalyticsAttributeKey.DISTANCE, stationFare.distance)
                        builder.putOptionalId(
                            AnalyticsAttributeKey.PREDICTED_LINE_ID,
                            fragment.activationData().predictedLineId(),
                        )
                        builder.putOptionalString(AnalyticsAttributeKey.QR_CODE, qrCode)
                        fragment.submit(builder.build())
                        val helper = MotRequestHelper.instance
                        val lineId = line.serverId
                        val stopId = stop.serverId
                        // The activation task is queued on the single-thread executor and its
                        // returned Task is not kept. activate is called right away, without
                        // waiting for the task to finish.
                        Tasks.call(CytadexExecutors.SINGLE, MotActivationTask(helper, activity, lineId, stopId))
                        activity.activate(fare, line, stop.serverId, false)
                    } else if (lineFare != null) {
                        val fare = lineFare.fare
                        val line = lineFare.line
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        builder.putString(AnalyticsAttributeKey.TYPE, "mot_suggestion_clicked")
                        builder.putId(AnalyticsAttributeKey.ID, fare.fareReference.id)
                        builder.putId(AnalyticsAttributeKey.ITEM_ID, fare.ticketFare.itemReference.id)
                        builder.putId(AnalyticsAttributeKey.LINE_GROUP_ID, line.getGroup().serverId)
                        builder.putId(AnalyticsAttributeKey.LINE_ID, line.serverId)
                        builder.putOptionalId(
                            AnalyticsAttributeKey.PREDICTED_LINE_ID,
                            fragment.activationData().predictedLineId(),
                        )
                        builder.putOptionalString(AnalyticsAttributeKey.QR_CODE, qrCode)
                        fragment.submit(builder.build())
                        val helper = MotRequestHelper.instance
                        val lineId = line.serverId
                        // The line path passes null as the stop, both to the background task and
                        // to activate.
                        Tasks.call(CytadexExecutors.SINGLE, MotActivationTask(helper, activity, lineId, null))
                        activity.activate(fare, line, null, false)
                    }
                }
            }
            17 -> {
                // Type 17 needs a non-null card listener. The leg is cast to TaxiLeg and the
                // listener to ItineraryStepsBaseActivity, so any other leg or listener type
                // throws.
                val card = target as SingleLegCard
                val leg = argument as Leg
                val listener = card.listener
                if (listener != null) {
                    val taxiLeg = leg as TaxiLeg
                    val activity = listener as ItineraryStepsBaseActivity
                    // The provider manager is looked up as a named system service on the activity.
                    // If no provider matches the leg's provider id, nothing is logged or launched.
                    val provider = (activity.getSystemService("taxi_providers_manager") as TaxiProvidersManager)
                        .getProvider(taxiLeg.providerId)
                    if (provider != null) {
                        val appInfo = provider.appInfo
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.TAXI_CLICKED)
                        builder.putString(AnalyticsAttributeKey.PROVIDER, provider.analyticsName)
                        // The installed flag is computed by checking the provider app's package
                        // name at the moment of the click.
                        builder.putBoolean(
                            AnalyticsAttributeKey.TAXI_APP_INSTALLED,
                            PackageUtils.isAppInstalled(activity, appInfo.packageName),
                        )
                        activity.reportEvent(builder.build())
                        // The order records TRIP_PLAN as its source and copies origin, destination
                        // and fare estimate from the leg.
                        val order = TaxiOrder(
                            TaxiOrder.Source.TRIP_PLAN,
                            taxiLeg.origin,
                            taxiLeg.destination,
                            taxiLeg.fareEstimate,
                        )
                        val itinerary = activity.itinerary
                        // When the activity has no itinerary, the launcher receives a null
                        // itinerary id.
                        val itineraryId = itinerary?.id
                        appInfo.getLauncher().launch(activity, provider, order, itineraryId)
                    }
                }
            }
            // Type 18 activates the ticket directly on the fragment.
            18 -> (target as BaseTicketActivationFragment).activateTicket(argument as Ticket)
            else -> {
                val fragment = target as ErrorHandlingFragment
                val action = argument as MicroMobilityAction
                // The default branch reads the ride id once and reuses it for both analytics
                // events and the dialog extras.
                val rideId = fragment.rideId
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                val typeKey = AnalyticsAttributeKey.TYPE
                builder.putString(typeKey, "action_clicked")
                val idKey = AnalyticsAttributeKey.ID
                val actionId = action.id
                builder.putString(idKey, actionId)
                val actionKey = AnalyticsAttributeKey.ACTION
                val actionType = action.type
                builder.putString(actionKey, actionType)
                val rideIdKey = AnalyticsAttributeKey.RIDE_ID
                builder.putId(rideIdKey, rideId)
                fragment.submit(builder.build())
                // The pending action is stored before the confirmation check, so it is set whether
                // the action goes through the dialog or runs immediately.
                fragment.pendingAction = action
                val confirmationInfo = action.confirmationInfo
                if (confirmationInfo != null) {
                    // Ask the user to confirm before the action is performed
                    val shownBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    // The shown event reuses the same four keys and values as the click event;
                    // only its event key differs.
                    shownBuilder.putString(typeKey, "confirmation_dialog")
                    shownBuilder.putString(idKey, actionId)
                    shownBuilder.putString(actionKey, actionType)
                    shownBuilder.putId(rideIdKey, rideId)
                    fragment.submit(shownBuilder.build())
                    // The dialog is tagged action_confirmation_dialog, and the same tag is used
                    // again when it is shown on the child fragment manager.
                    val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(fragment.requireContext())
                    dialogBuilder.setTag("action_confirmation_dialog")
                    dialogBuilder.setImage(confirmationInfo.image)
                    dialogBuilder.putText(confirmationInfo.title, "title")
                    dialogBuilder.putText(confirmationInfo.message, "message")
                    dialogBuilder.putText(confirmationInfo.positiveButton, "positiveButton")
                    dialogBuilder.putText(confirmationInfo.negativeButton, "negativeButton")
                    // The ride id and the action are put into the dialog extras as parcelables,
                    // next to the four texts.
                    val extras = dialogBuilder.extras
                    extras.putParcelable("rideId", rideId)
                    extras.putParcelable("action", action)
                    dialogBuilder.build().show(fragment.childFragmentManager, "action_confirmation_dialog")
                } else {
                    // Without confirmation info, the action's own handler runs at once with the
                    // ride id, the action and the fragment.
                    action.handler.perform(rideId, action, fragment)
                }
            }
        }
    }
}
