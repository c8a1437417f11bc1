/*
 * Handles a tap by running one of many unrelated handlers, chosen by the integer action fixed at
 * construction and applied to the target object given with it. Each branch first casts target to
 * the one type that branch expects, so an action paired with the wrong target throws
 * ClassCastException before anything else happens. Most branches follow the same order: build a
 * button-click analytics event, hand it to the target's own recorder, then navigate, show a dialog
 * or start background work. A few branches read per-item data from tags set on the clicked view
 * rather than from target. No state is kept between clicks apart from the two constructor values.
 */
package app.dispatch

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import actions.InitialFetchAction
import app.adapters.MultiTypeAdapter
import dialogs.AlertDialogFactory

import com.braze.ui.inappmessage.views.InAppMessageModalView
import com.google.android.gms.tasks.Tasks
import com.google.android.material.search.SearchView
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.accessibility.UserAccessibilityPrefActivity
import com.cytadex.app.gcm.popup.rate.RatePopupDialog
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionFragment
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.lineschedule.LineScheduleActivity
import com.cytadex.app.search.AppSearchLocationCallback
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.app.suggestedroutes.TripPlanOptionsActivity
import com.cytadex.app.tod.TodCallUsView
import com.cytadex.app.tod.TodOrderCancelDialog
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.app.tod.bookingflow.model.TodBookingPickupLocationState
import com.cytadex.app.tod.bottomsheet.TodRideBottomSheet
import com.cytadex.app.tod.bottomsheet.stateviews.TodCompletedRideView
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.app.tod.shuttle.booking.TodShuttleBookingConfirmationActivity
import com.cytadex.app.tod.shuttle.booking.subscriptionenroll.TodShuttleBookingSubscriptionEnrollDialogFragment
import com.cytadex.app.tod.shuttle.booking.subscriptionenroll.TodShuttleBookingSubscriptionEnrollState
import com.cytadex.app.tripplanner.TripPlannerInputFragment
import com.cytadex.devices.HuaweiProtectedAppIntroActivity
import com.cytadex.image.ImageResultFragment
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.micromobility.MicroMobilityIntegrationFlow
import com.cytadex.micromobility.MicroMobilityIntegrationItem
import com.cytadex.micromobility.integration.MicroMobilityIntegrationView
import com.cytadex.payment.account.settings.PaymentAccountSettingsActivity
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.registration.steps.profile.certificate.address.PaymentAccountProfileCertificateAddressActivity
import com.cytadex.search.SearchLocationActivity
import com.cytadex.ticketing.zalririx.beout.ZalririxBeOutFragment
import com.cytadex.ticketing.zalririx.beout.ZalririxBeOutViewModel
import com.cytadex.ticketing.zalririx.journey.ZalririxAddVoucherDialogFragment
import com.cytadex.ticketing.zalririx.journey.ZalririxAdditionalOptionsActivity
import com.cytadex.ticketing.protocol.QuickPurchaseIntent
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.quickpurchase.QuickPurchaseSection
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseItem
import com.sanjuan.redtulum.R

import common.ItinerariesEvent
import util.ObjectEquality
import com.cytadex.location.LocationPermissionHelper as PermissionChecks
import util.Preconditions2
import common.Resource

import app.callbacks2.MultiCallback

import delegates.Lazy

import app.click2.DatePickerDialogFragment

import analytics.AnalyticsEvent
import analytics.AnalyticsSink

import handlers.ButtonHandler

import huawei.HuaweiIntents

import listeners.CallbackDispatcher

import logging.Logger

import marketing.MarketingEvent


import app.mot.MotBannerController


import payments.AddressFormatter
import c10.PaymentAccountManager

import app.ticket.receipt.TicketReceiptVisualFragment

import app.tod.days.TodRecurrenceUtils

import stopselection.StopSelectionDialogFragment

import app.tasks2.DispatchCallable


import app.observers.ConfirmDialog

import verification.IdVerificationFragment

/**
 * Click listener that runs one of several click handlers, selected by [action], on [target].
 */
class ActionClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {
    /**
     * The when covers actions 0 to 28 explicitly, and every other value falls into the shuttle
     * subscription branch at the end. The view argument is the clicked widget, which is not always
     * the same object as target.
     */
    override fun onClick(view: View) {
        when (action) {
            // Payment account settings: save
            0 -> {
                // The analytics event is submitted before the views are disabled and before the
                // account fetch starts, so the click is recorded even if the fetch later fails.
                val view2 = target as PaymentAccountSettingsActivity
                val builder = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                builder.putString(
                    AnalyticsAttributeKey.TYPE,
                    "save_clicked"
                )
                view2.submitEvent(
                    builder.build()
                )
                // The Boolean stored under view_tag_param1 is read before the button is disabled
                // and may be null because the cast is nullable. It goes unchanged to the success
                // callback.
                val tag = view2.saveButton.getTag(
                    R.id.view_tag_param1
                ) as Boolean?
                view2.progressBar.setVisibility(
                    View.VISIBLE
                )
                // Clearing the label and making both save views unclickable while the progress bar
                // shows stops a second tap from starting a parallel fetch. Nothing in this branch
                // restores them.
                view2.saveTextView.setText(
                    null
                )
                view2.saveTextView.setClickable(
                    false
                )
                view2.saveButton.setClickable(
                    false
                )
                // Both listeners are registered with the activity as scope, so under the Play
                // services Tasks API they are removed when the activity stops. The success path
                // gets the saved tag, and the failure path gets only the activity and 0.
                PaymentAccountManager.getInstance().getPaymentAccount(
                    false
                ).addOnSuccessListener(
                    view2,
                    CallbackDispatcher2(
                        0,
                        view2,
                        tag
                    )
                ).addOnFailureListener(
                    view2,
                    TaggedCallback(
                        view2,
                        0
                    )
                )
            }

            // Dialog dismiss
            1 -> {
                val view2 = target as DatePickerDialogFragment
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved, so a late tap cannot crash here.
                view2.dismissAllowingStateLoss()
            }

            // On-demand booking: submit the picked origin
            2 -> {
                // The whole branch does nothing unless the pickup resource is non-null, reports
                // isSuccess, and carries non-null data.
                val confirmDialog = target as ConfirmDialog
                val todBookingViewModel = confirmDialog.getOrderViewModel()
                val pickupLocationState = todBookingViewModel.pickupLocationState
                val orderInformation = todBookingViewModel.orderInformation
                val pickupLocationStateResource = pickupLocationState.d() as Resource<*>?
                if (pickupLocationStateResource != null && pickupLocationStateResource.isSuccess) {
                    val stateData = pickupLocationStateResource.data
                    if (stateData != null) {
                        val pickedLocationState = stateData as TodBookingPickupLocationState
                        val pickedLocation = pickedLocationState.todLocation

                        // The map is redrawn only when a point was actually selected. The origin
                        // update and analytics below run either way.
                        if (pickedLocationState.selectedPoint != null) {
                            val map = confirmDialog.getMapController()
                            val pickupLocation = pickedLocation.descriptor
                            val mapFragment = map.mapFragment
                            val overlayItems = mapFragment.mapImpl.getOverlayItems()
                            Preconditions2.check(1)
                            // Overlays are cleared only once the map fragment is ready. The camera
                            // is then set to the position it already has before the pickup marker
                            // is added.
                            if (mapFragment.isReady()) {
                                overlayItems.clear()
                            }
                            mapFragment.setCameraPosition(mapFragment.mapImpl.getCameraPosition())
                            map.showLocation(pickupLocation, R.drawable.wdg_tod_img_pickup_location_24, true)
                        }

                        // The location picker is given null right after the pick is taken over, so
                        // the value is not reused on a later submit.
                        confirmDialog.getLocationPicker().setLocation(null)

                        val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).also {
                            it.putString(AnalyticsAttributeKey.TYPE, "tod_order_origin_submitted")
                            it.putString(AnalyticsAttributeKey.QUERY_STRING, pickedLocation.descriptor.getTitle())
                            // DEPART_NOW is true when there is no order information or its
                            // departureTime is -1. A null information falls back to -1 and so also
                            // gives true, while any real departure time gives false.
                            val information = orderInformation.d() as TodBookingOrderViewModel.OrderInformation?
                            it.putBoolean(
                                AnalyticsAttributeKey.DEPART_NOW,
                                (information?.departureTime ?: -1L) == -1L
                            )
                        }.build()

                        confirmDialog.submitAnalytics(event)

                        val routesResult = todBookingViewModel.routesResult
                        // The order information is read again here. If it is null, neither the
                        // origin update nor a route fetch happens, although the analytics event
                        // has already been sent.
                        val oldOrderInformation = orderInformation.d() as TodBookingOrderViewModel.OrderInformation?
                        if (oldOrderInformation != null) {
                            // Only the origin changes: serviceId, destination and departureTime
                            // are copied from the old value, pickedLocation becomes the origin,
                            // and the last field is set to null.
                            val updatedOrderInformation = TodBookingOrderViewModel.OrderInformation(
                                oldOrderInformation.serviceId,
                                oldOrderInformation.destination,
                                oldOrderInformation.departureTime,
                                pickedLocation,
                                null
                            )
                            orderInformation.k(updatedOrderInformation)

                            // Routes are fetched again when the origin differs from the old one,
                            // or when routes are absent or failed. For example, an unchanged
                            // origin whose routes resource failed still triggers a fetch, but an
                            // unchanged origin with successful, non-null routes does not.
                            val notChanged = ObjectEquality.areEqual(oldOrderInformation.origin, pickedLocation)
                            val routes = routesResult.d() as Resource<*>?
                            val routesMissing = !(routes != null && routes.isSuccess && routes.data != null)
                            if (!notChanged || routesMissing) {
                                // serviceId and departureTime are taken from the old information,
                                // which keeps the same service and time as before the pick.
                                val pickup = oldOrderInformation.serviceId
                                val reservationTime = oldOrderInformation.departureTime
                                // These j calls on routesResult, selectedRoute and loading run on
                                // the click thread before the task chain is created, so they
                                // always take effect before any completion listener.
                                routesResult.j(null)
                                todBookingViewModel.selectedRoute.j(null)
                                todBookingViewModel.loading.j(true)
                                // The first step runs on the IO executor. onSuccessTask starts the
                                // second step on the COMPUTATION executor only if the first
                                // succeeds, and otherwise passes its failure on. Both completion
                                // listeners run for success and failure alike, on the main thread
                                // since no executor is given, and in the order they were added.
                                Tasks.call(
                                    CytadexExecutors.IO,
                                    DispatchCallable(todBookingViewModel, 5)
                                ).onSuccessTask(
                                    CytadexExecutors.COMPUTATION,
                                    MultiCallback(pickup, pickedLocation, reservationTime, 5)
                                ).addOnCompleteListener(
                                    ItinerariesEvent(routesResult)
                                ).addOnCompleteListener(
                                    CallbackDispatcher(todBookingViewModel, 23)
                                )
                            }
                        }
                    }
                }
            }

            // Micro-mobility integration button
            3 -> {
                val view2 = target as MicroMobilityIntegrationView
                // Both the item and the flow come from tags on the clicked view, not from target.
                // If either tag or the view's listener is missing, the tap is ignored and no
                // marketing event is sent.
                val integrationItem = view.getTag(
                    R.id.view_tag_param1
                ) as MicroMobilityIntegrationItem?

                val buttonDeterminer = view.getTag(
                    R.id.view_tag_param2
                ) as MicroMobilityIntegrationFlow?

                if (view2.listener != null && integrationItem != null && buttonDeterminer != null) {
                    // Any flow other than the three listed gives a null type, and that null is
                    // still passed as an attribute.
                    val integrationActionType = when (buttonDeterminer) {
                        MicroMobilityIntegrationFlow.DEEP_LINK -> "open_app"
                        MicroMobilityIntegrationFlow.RESERVE -> "reserve"
                        MicroMobilityIntegrationFlow.UNLOCK -> "unlock"
                        else -> null
                    }

                    // The marketing event is sent before the listener runs, so it is recorded even
                    // if the listener's action then fails.
                    MarketingEvent.MarketingEventBuilder("purchase_intent").apply {
                        putAttribute("micro_mobility", "feature")
                        putAttribute(integrationActionType, "type")
                        putAttribute(integrationItem.providerId, "provider_id")
                        putAttribute(integrationItem.itemId, "item_id")
                    }.send(view.context)

                    view2.listener.onIntegrationClicked(integrationItem, buttonDeterminer)
                }
            }

            // Payment gateway: purchase
            4 -> {
                val view2 = target as PaymentGatewayFragment
                view2.onPurchaseClicked(true)
            }

            // Search view: clear text
            5 -> {
                val view2 = target as SearchView
                view2.j.setText("")
                view2.i()
            }

            // Rate popup dismiss
            6 -> {
                val view2 = target as RatePopupDialog
                view2.dismiss()
            }

            // Trip notification suggestion: cancel
            7 -> {
                val view2 = target as TripNotificationSuggestionFragment
                // The tracking call carries the fragment's line and stop so the cancel tap can be
                // tied to that suggestion.
                view2.trackButtonClick(
                    "trip_notifications_cancel_clicked",
                    view2.line,
                    view2.stop
                )
                val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(view2.requireContext())
                // The same tag string is given to the builder and to show(). Code that looks the
                // dialog up by tag therefore finds it with either value.
                dialogBuilder.setTag("cancel_notification_dialog_tag")
                dialogBuilder.setImage(
                    R.drawable.img_bell_remove_alert,
                    false
                )
                dialogBuilder.setTitle(
                    R.string.live_arrival_update_cancel_title
                )
                dialogBuilder.setMessage(
                    R.string.live_arrival_update_cancel_message
                )
                // Only button labels are set here, and no click handling is attached in this
                // branch. The dialog is shown on the child fragment manager, which ties it to this
                // fragment's lifecycle.
                dialogBuilder.setPositiveButton(
                    R.string.live_arrival_update_cancel_yes
                )
                dialogBuilder.setNegativeButton(
                    R.string.live_arrival_update_cancel_no
                )
                dialogBuilder.setCancelable(true)
                dialogBuilder.build().show(
                    view2.childFragmentManager,
                    "cancel_notification_dialog_tag"
                )
            }

            // Stop suggestion: open stop details
            8 -> {
                val view2 = target as StopSuggestionFragment
                // The event records the suggestion's source and list index along with the stop id,
                // so the position of the tapped suggestion can be analysed.
                val event = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                ).also { builder ->
                    builder.putString(
                        AnalyticsAttributeKey.TYPE,
                        "suggested_station"
                    )
                    builder.putString(
                        AnalyticsAttributeKey.PROVIDER,
                        "suggestions_data_type_station"
                    )
                    builder.putString(
                        AnalyticsAttributeKey.SOURCE,
                        view2.suggestionInfo.source
                    )
                    builder.putId(
                        AnalyticsAttributeKey.ID,
                        view2.stopInfo.id
                    )
                    builder.putInt(
                        AnalyticsAttributeKey.SELECTED_INDEX,
                        view2.suggestionInfo.index
                    )
                }.build()
                view2.submitAnalytics(event)
                val context = view2.requireContext()
                MarketingEvent.MarketingEventBuilder("smart_card_tap").send(context)
                // Only the stop id is passed to the detail screen, and the three optional
                // arguments are null.
                view2.startActivity(
                    StopDetailActivity.createIntent(
                        context,
                        view2.stopInfo.id,
                        null,
                        null,
                        null
                    )
                )
            }

            // Trip plan options: accessibility preferences
            9 -> {
                val view2 = target as TripPlanOptionsActivity
                val event = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                ).also {
                    it.putString(
                        AnalyticsAttributeKey.TYPE,
                        "trip_plan_accessibility_clicked"
                    )
                }.build()
                view2.submitEvent(event)
                val intent = Intent(view2, UserAccessibilityPrefActivity::class.java)
                // Launching through the registered result launcher sends the preferences screen's
                // result back to that launcher's callback rather than to onActivityResult.
                view2.accessibilityLauncher.launch(intent)
            }

            // On-demand order: cancel
            10 -> {
                val todOrderFragment = target as TodOrderCancelDialog
                val event = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                ).also { builder ->
                    builder.putString(
                        AnalyticsAttributeKey.TYPE,
                        "cancel_clicked"
                    )
                }.build()

                todOrderFragment.submitDialogEvent(event)
                todOrderFragment.notifyCallback(TodOrderActivity::class.java, InitialFetchAction(21))
                todOrderFragment.dismissAllowingStateLoss()
            }

            // On-demand call us
            11 -> {
                val todCallUsView = target as TodCallUsView
                // All of the call-us behaviour, including its use of the clicked view, lives in
                // the static onCallUsClicked.
                TodCallUsView.onCallUsClicked(todCallUsView, view)
            }

            // Trip planner: edit destination
            12 -> {
                val tripPlannerInputFragment = target as TripPlannerInputFragment
                val inputFragment = tripPlannerInputFragment
                // The flag records whether the fragment was in refine mode when the destination
                // edit was opened.
                val analytics = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.EDIT_DEST_CLICKED
                ).also { builder ->
                    builder.putFlag(
                        AnalyticsAttributeKey.IS_IN_REFINE_MODE,
                        inputFragment.isInRefineMode()
                    )
                }.build()
                tripPlannerInputFragment.submitAnalytics(analytics)
                // The chosen destination comes back through onActivityResult under request code
                // 1122, so any change to that code must match where the result is handled.
                tripPlannerInputFragment.startActivityForResult(
                    inputFragment.createDestinationIntent(inputFragment.requireContext()),
                    1122
                )
            }

            // Profile certificate address: submit
            13 -> {
                val activity = target as PaymentAccountProfileCertificateAddressActivity
                // All three fields are trimmed before validation. A null from createAddressData
                // ends the branch with no analytics, no result and the screen still open.
                val cityFromFields = activity.viewModel.createAddressData(
                    PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.cityView),
                    PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.streetView),
                    PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.numberView)
                )
                cityFromFields?.let { addressData ->
                    val analytics = activity.analyticsRecorder
                    val event = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    ).also { builder ->
                        builder.putString(
                            AnalyticsAttributeKey.TYPE,
                            "substep_profile_address_submit_clicked"
                        )
                        builder.putString(
                            AnalyticsAttributeKey.ID,
                            activity.screenInfo.certificationId
                        )
                        builder.putString(
                            AnalyticsAttributeKey.ADDRESS,
                            AddressFormatter.format(addressData)
                        )
                        builder.putString(
                            AnalyticsAttributeKey.CITY_ID,
                            addressData.cityIdentifier.id
                        )
                        // The street id and the house number may be absent, so they use the
                        // optional putter, while the city id is always present on valid address
                        // data.
                        builder.putOptionalString(
                            AnalyticsAttributeKey.STREET_ID,
                            addressData.streetIdentifier?.id
                        )
                        builder.putOptionalString(
                            AnalyticsAttributeKey.HOUSE_NUMBER,
                            addressData.additionalInfo
                        )

                    }.build()

                    analytics.addEvent(event)

                    Intent().also {
                        it.putExtra(
                            "certificateAddressData",
                            addressData
                        )
                        // -1 is Activity.RESULT_OK. The address travels back as the
                        // "certificateAddressData" extra, and finish() returns control to the
                        // caller that started this screen.
                        activity.setResult(
                            -1,
                            it
                        )
                        activity.finish()
                    }
                }
            }

            // Zalririx be-out: stop journey
            14 -> {
                val fragment = target as ZalririxBeOutFragment

                // Reading value on each lazy creates the sink or view model on first access if it
                // was not created yet.
                val analytics = (fragment.analyticsLazy as Lazy<*>).value as AnalyticsSink

                // The builder, attribute key, type string and sink are handed to logAnalyticsEvent
                // instead of being built and submitted inline.
                MultiTypeAdapter.logAnalyticsEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "zalririx_be_out_stop_journey_button_clicked",
                    "build(...)",
                    analytics
                )

                val viewModel = fragment.viewModelLazy.value as ZalririxBeOutViewModel
                Logger.debug("ZalririxBeOutViewModel", "performCheckOut")
                // The check-out goes directly to the journey manager, and this branch only logs
                // the action before calling it.
                viewModel.journeyManager.checkOut()
            }

            // Zalririx additional options: add voucher
            15 -> {
                val activity = target as ZalririxAdditionalOptionsActivity
                val event = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                ).also {
                    it.putString(
                        AnalyticsAttributeKey.TYPE,
                        "add_voucher_clicked"
                    )
                }.build()
                activity.analyticsRecorder.addEvent(event)

                // A new dialog is created on every tap, all under the same tag, and nothing here
                // checks for one already showing.
                val dialog = ZalririxAddVoucherDialogFragment()
                dialog.show(
                    activity.supportFragmentManager,
                    "ZALRIRIX_ADD_VOUCHER_DIALOG"
                )
            }

            // Quick purchase item
            16 -> {
                val quickPurchaseSection = target as QuickPurchaseSection
                // The branch does nothing while quickPurchaseInfo is null.
                quickPurchaseSection.quickPurchaseInfo?.let { infoData ->
                    val purchaseDisclaimer = infoData.disclaimer
                    // The cast is non-null, so a clicked view without a QuickPurchaseItem under
                    // view_tag_param1 throws here, before analytics is sent.
                    val selectedItem = view.getTag(
                        R.id.view_tag_param1
                    ) as QuickPurchaseItem
                    val itemId = selectedItem.id
                    val event = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    ).also { builder ->
                        builder.putString(
                            AnalyticsAttributeKey.TYPE,
                            "quick_purchase_section_item_clicked"
                        )
                        builder.putString(
                            AnalyticsAttributeKey.ID,
                            itemId
                        )
                    }.build()
                    quickPurchaseSection.submitAnalytics(event)
                    MarketingEvent.MarketingEventBuilder(
                        "quick_purchase_item_tap"
                    ).send(view.context)
                    // The !! relies on shouldShowDisclaimer returning true only for a non-null
                    // disclaimer. When no disclaimer is needed, the purchase screen opens directly
                    // with the item id and no extra options.
                    if (quickPurchaseSection.shouldShowDisclaimer(purchaseDisclaimer)) {
                        quickPurchaseSection.showDisclaimerDialog(purchaseDisclaimer!!, itemId)
                    } else {
                        quickPurchaseSection.startActivity(
                            PurchaseTicketActivity.createIntent(
                                view.context,
                                QuickPurchaseIntent(itemId),
                                null
                            )
                        )
                    }
                }
            }

            // On-demand completed ride
            17 -> {
                val todCompletedRideView = target as TodCompletedRideView
                val parent = todCompletedRideView.parent
                // Only a direct parent of type TodRideBottomSheet is handled. Any other parent, or
                // a null listener, makes the tap do nothing.
                if (parent is TodRideBottomSheet) {
                    val listener = parent.rideActionListener
                    listener?.onCompletedRideClicked()
                }
            }

            // Huawei protected apps: open system settings
            18 -> {
                val view2 = target as HuaweiProtectedAppIntroActivity
                view2.trackClick("huawei_open_settings_clicked")
                // Devices without the target settings screen throw ActivityNotFoundException,
                // which is logged instead of crashing. finish() runs in both cases, so the intro
                // screen closes even when settings cannot open.
                try {
                    view2.startActivity(
                        HuaweiIntents.protectedAppsIntent
                    )
                } catch (e: ActivityNotFoundException) {
                    Logger.error(
                        "HuaweiProtectedAppIntro",
                        e
                    )
                }
                view2.finish()
            }

            // Line schedule: choose stop
            19 -> {
                val view2 = target as LineScheduleActivity
                view2.trackClick("choose_stop_clicked")
                val description = view2.scheduleInfo
                // With no schedule info loaded the tap is tracked but no dialog opens. Otherwise
                // the dialog gets the line group, the currently selected stop and the schedule
                // time.
                description?.let {
                    val context = view.context
                    val line = it.lineGroup
                    val stop = view2.selectedStop
                    val now = it.time
                    StopSelectionDialogFragment.newInstance(
                        context,
                        line, stop,
                        now
                    ).show(
                        view2.getSupportFragmentManager(),
                        "SELECTION_STATION_FRAGMENT"
                    )
                }
            }

            // Reports list: expand or collapse the description
            20 -> {
                val textView = target as TextView
                // The clicked view's tag holds the expanded state. A null tag expands the text and
                // stores "expand", and the next tap sees a non-empty tag, limits the text to 3
                // lines and stores "". Any non-empty tag counts as expanded.
                val description = view.tag as String?
                if (description?.isNotEmpty() == true) {
                    textView.maxLines = 3
                    view.tag = ""
                } else {
                    textView.maxLines = Int.MAX_VALUE
                    view.tag = "expand"
                }
            }

            // Ticket receipt: done
            21 -> {
                val ticketFragment = target as TicketReceiptVisualFragment
                ticketFragment.onDoneClicked()
            }

            // User creation failure: request location permission
            22 -> {
                val activity = target as UserCreationFailureActivity
                val event = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                ).also {
                    it.putString(
                        AnalyticsAttributeKey.TYPE,
                        "allow_location_permission"
                    )
                    it.putString(AnalyticsAttributeKey.USER_CREATION_FAILURE_REASON, "location_permission_missing")

                }.build()
                activity.submitEvent(event)
                // The same callback handles both paths. When permission is already granted,
                // onResult(0, activity) is called directly instead of waiting for a permission
                // request.
                val listener = TaggedCallback(activity, 25)
                val context = view.getContext()
                if (PermissionChecks.hasLocationPermission(context)) {
                    listener.onResult(0, activity)
                } else {
                    // The helper gets the activity and the callback, so the request result is
                    // delivered to that same callback.
                    val helper = LocationPermissionHelper.get(context)
                    helper.requestLocationPermissions(activity, listener)
                }
            }

            // Braze in-app modal message
            23 -> {
                val inAppMessageModalView = target as InAppMessageModalView
                InAppMessageModalView.h(inAppMessageModalView, view)
            }

            24 -> {
                val handler = target as ButtonHandler
                handler.onButtonClicked()
            }

            // Open the wallet tab on the home screen
            25 -> {
                val fragment = target as MotBannerController
                // The intent opens the home screen on the unified wallet tab, and the extra skips
                // onboarding there.
                val intent = HomeActivity.createIntent(
                    fragment.requireActivity(),
                    null,
                    HomeTab.UNIFIED_WALLET,
                    0
                ).also {
                    it.putExtra("SUPPRESS_ONBOARDING", true)
                }
                fragment.startActivity(intent)
            }

            // On-demand order: edit origin
            26 -> {
                val todOrderActivity = target as TodOrderActivity
                val event = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.EDIT_ORIGIN_CLICKED
                ).also {
                    it.putString(
                        AnalyticsAttributeKey.SOURCE,
                        "tod_ride_order_upper_message"
                    )
                }.build()
                todOrderActivity.submitEvent(event)
                // The picked origin returns through onActivityResult under request code 4333. The
                // source string names where the search was opened from.
                todOrderActivity.startActivityForResult(
                    SearchLocationActivity.createIntent(
                        todOrderActivity,
                        AppSearchLocationCallback(0, 0, false, true, true, false),
                        "tod_ride_order"
                    ),
                    4333
                )
            }

            // Itinerary steps: next leg
            27 -> {
                val baseActivity = target as ItineraryStepsBaseActivity
                val pager = baseActivity.viewPager
                // The pager moves forward one logical item with animation. Math.min keeps the
                // requested index from going above the page count, so from item 2 of 5 it moves to
                // 3.
                val currentItem = pager.getCurrentLogicalItem()
                val itemCount = pager.getPageCount()
                pager.setCurrentLogicalItem(Math.min(currentItem + 1, itemCount), true)
            }

            // Id verification: pick an image
            28 -> {
                val imageResultNoFallbackFragmentVirtual = target as IdVerificationFragment
                val fragmentManager = imageResultNoFallbackFragmentVirtual.childFragmentManager
                // The image request runs only if the provider fragment is already attached under
                // "image_provider_fragment". Otherwise the tap does nothing and no analytics is
                // sent.
                fragmentManager.findFragmentByTag("image_provider_fragment")?.let {
                    val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).also { builder ->
                        builder.putString(AnalyticsAttributeKey.TYPE, "id_verification")
                    }.build()
                    imageResultNoFallbackFragmentVirtual.submitAnalytics(event)
                    (it as ImageResultFragment).requestImage(false, false, null)
                }
            }

            // Shuttle booking confirmation: recurring subscription
            else -> {
                // This branch handles every action value that no case above names.
                val activity = target as TodShuttleBookingConfirmationActivity
                // Taps are ignored while a booking task is pending, and also when no monthly
                // subscription is selected.
                if (activity.pendingTask == null) {
                    val selectedMonthSubscription = activity.selectedSubscription
                    if (selectedMonthSubscription != null) {
                        // A null or empty day list logs "set" and any selected day logs "details".
                        // For example, no days gives tod_shuttle_recurring_set_clicked, while two
                        // chosen weekdays give tod_shuttle_recurring_details_clicked.
                        val selectedDates = TodRecurrenceUtils.toDayNumbers(activity.selectedDays)
                        val subscription =
                            if (selectedDates?.isNotEmpty() != true) "tod_shuttle_recurring_set_clicked"
                            else "tod_shuttle_recurring_details_clicked"

                        val analyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).also {
                            it.putString(AnalyticsAttributeKey.TYPE, subscription)
                        }.build()

                        activity.submitEvent(analyticsEvent)

                        val state = TodShuttleBookingSubscriptionEnrollState(
                            activity.bookingInfo,
                            selectedMonthSubscription,
                            activity.selectedDays
                        )
                        // The enrol dialog receives the booking info, subscription and days as a
                        // Parcelable under "selectionState". The arguments are set before show()
                        // so the dialog can read them when it is created.
                        TodShuttleBookingSubscriptionEnrollDialogFragment().also {
                            it.arguments = Bundle().also {
                                it.putParcelable(
                                    "selectionState",
                                    state
                                )
                            }
                            it.show(
                                activity.supportFragmentManager,
                                "subscription_enroll"
                            )
                        }
                    }
                }
            }
        }
    }
}
