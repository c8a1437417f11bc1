/*
 * Dispatches a click to one of several actions: the kind integer picks a branch, and each branch
 * casts target and argument to the types that branch expects. The branches log analytics, start
 * activities, send a ride update request, show a picker sheet or dismiss a dialog on that target.
 * The listener keeps only its three constructor values, so its behaviour is fixed at construction.
 * Kinds 0 to 12 have their own branches, and any other value, including a negative one, runs the
 * ticket activation cancel branch.
 */
package app.events

import analytics.AnalyticsEvent
import app.clicks.DispatchingCallback
import app.mot.MotBannerController
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.camera.core.impl.e0_2
import androidx.fragment.app.p_2
import com.braze.models.cards.TextAnnouncementCard
import com.braze.ui.widget.TextAnnouncementCardView
import com.google.android.gms.tasks.Task
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.feature.freemium.FreemiumPopupFragment
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.itinerary.view.SingleLegCard
import com.cytadex.app.map.DocklessVehicleBottomSheetDialog
import com.cytadex.app.mot.purchase.MotStationEntranceDialogFragment
import com.cytadex.app.navigation.NavigationLauncher
import com.cytadex.app.tod.TodRideChangeDestinationConfirmationActivity
import com.cytadex.app.tod.model.TodRideUpdateOffer
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.CarLeg
import com.cytadex.micromobility.integration.MicroMobilityIntegrationView
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.creditcard.PaymentCreditCardActivity
import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.gateway.PaymentGateway
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.gateway.PaymentGatewayFragmentBase
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions
import com.cytadex.ticketing.activation.TicketActivationDialogFragment
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionItem
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import download.DownloadAppDialogFragment
import geo.LocationUris
import intents.IntentUtils2
import prefs.PrefsProvider
import text.StringBuilderUtils
import tod.RideUpdateRequest
import ralvazo.RalvaZoItemFragment
import ralvazo.RalvaZoOptionSheet

/**
 * The kind, target and argument must be passed as a matching set. The casts run only when the view
 * is clicked, so a wrong or null target or argument fails at click time, not at construction.
 */
class ActionClickListener(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : View.OnClickListener {

    /**
     * The clicked view is ignored by every branch except kind 8, which passes it on.
     */
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                val micromobilityView = target as MicroMobilityIntegrationView
                val serverId = argument as ServerId

                // The listener is nullable, so with no listener attached the click does nothing.
                val listener = micromobilityView.listener
                listener?.onIntegrationClicked(serverId)
            }
            1 -> { // PaymentGatewayFragmentBase.PaymentGatewayListener
                val paymentGatewayListener = target as PaymentGatewayFragmentBase.PaymentGatewayListener

                val paymentGateway = argument as PaymentGateway
                val fragment = paymentGatewayListener.outerFragment
                // The callback is delivered before the fragment is dismissed. Dismissing with
                // state loss allowed avoids the exception a plain dismiss throws after the host
                // state has been saved.
                fragment.notifyCallback(
                    PaymentGatewayFragment::class.java,
                    e0_2(paymentGateway, 4)
                )
                fragment.dismissAllowingStateLoss()
            }
            2 -> { // FreemiumPopupFragment
                val freemiumPopupFragment = target as FreemiumPopupFragment
                val resources = argument as FreemiumPopupFragment.PackageResources

                // Two analytics events are logged through the fragment: a button click typed with
                // buttonClickAnalytic, then, after the p_2.a call, a close popup event typed with
                // impressionAnalytic.
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, resources.buttonClickAnalytic)
                    .build().let { analyticsEvent ->
                        AnalyticsExtensions.logFragmentEvent(freemiumPopupFragment, analyticsEvent)
                    }

                p_2.a(
                    Bundle(0),
                    freemiumPopupFragment,
                    "freemium_button_clicked"
                )

                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CLOSE_POPUP)
                    .put(AnalyticsAttributeKey.TYPE, resources.impressionAnalytic)
                    .build().let { analyticsEvent ->
                        AnalyticsExtensions.logFragmentEvent(freemiumPopupFragment, analyticsEvent)
                    }

                // The dismiss runs last, after both events and the p_2.a call.
                freemiumPopupFragment.dismiss()
            }
            3 -> { // DocklessVehicleBottomSheetDialog
                val docklessVehicleBottomSheetDialog = target as DocklessVehicleBottomSheetDialog
                val report = argument as LatLonE6

                // Send analytics
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, "location_clicked")
                    .let { event ->
                        docklessVehicleBottomSheetDialog.submitEvent(event.build())
                    }

                val context = docklessVehicleBottomSheetDialog.getContext()
                // With no attached context nothing else happens, and the dialog stays open.
                context?.let { safeContext ->
                    val uri = LocationUris.toUri(LocationDescriptor.fromLatLon(report))
                    // A null URI also leaves the dialog open and starts nothing.
                    if (uri != null) {
                        // The intent has no action, only data, and is first limited to this app's
                        // own package.
                        val intent = Intent()
                            .setData(uri)
                            .setPackage(safeContext.getPackageName())

                        // If this app can handle the location URI, it opens in the app. Otherwise
                        // the package restriction is cleared and a chooser lets any app handle it.
                        // Both paths dismiss the dialog after starting the activity.
                        if (intent.resolveActivity(safeContext.getPackageManager()) != null) {
                            docklessVehicleBottomSheetDialog.startActivity(intent)
                            docklessVehicleBottomSheetDialog.dismissAllowingStateLoss()
                        } else {
                            intent.setPackage(null)
                            docklessVehicleBottomSheetDialog.startActivity(
                                Intent.createChooser(intent, safeContext.getString(R.string.open_file_chooser))
                            )
                            docklessVehicleBottomSheetDialog.dismissAllowingStateLoss()
                        }
                    }
                }
            }
            4 -> { // TodRideChangeDestinationConfirmationActivity
                val todChangeConfirmationActivity = target as TodRideChangeDestinationConfirmationActivity
                val rideDetails = argument as TodRideUpdateOffer

                // The wait dialog is shown before the request is sent.
                todChangeConfirmationActivity.showWaitDialog(
                    todChangeConfirmationActivity.getText(R.string.tod_passenger_ride_change_destination_checking_message)
                )

                // The request carries the helper's request context plus the ride id and update
                // offer id from the offer.
                val requestId = RideUpdateRequest(
                    todChangeConfirmationActivity.requestHelper.getRequestContext(),
                    rideDetails.rideId,
                    rideDetails.updateOfferId
                )
                // The request key is the text appendClassName writes for RideUpdateRequest, with
                // "_" passed in, followed by the request's uniqueId.
                val keyBuilder = StringBuilder()
                StringBuilderUtils.appendClassName(RideUpdateRequest::class.java, keyBuilder, "_")
                todChangeConfirmationActivity.sendRequest(
                    keyBuilder
                        .append(requestId.uniqueId)
                        .toString(),
                    requestId,
                    todChangeConfirmationActivity.requestHelper.createRequestOptions().apply { forceRefresh = true },
                    todChangeConfirmationActivity.rideChangeCallback
                )
            }
            5 -> {
                val addCreditCardDetailsActivity = target as ExternalPaymentAccountActivity
                val instructions = argument as CreditCardInstructions

                // The click is logged through the activity's context before the card screen
                // starts.
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, "payment_method_add_clicked")
                    .build()
                    .let { analyticsEvent ->
                        AnalyticsExtensions.logContextEvent(addCreditCardDetailsActivity, analyticsEvent)
                    }

                // Opens the card screen in ADD mode with the instructions and their
                // paymentContext, using the add title and subtitle strings.
                addCreditCardDetailsActivity.startActivity(
                    PaymentCreditCardActivity.createIntent(
                        addCreditCardDetailsActivity,
                        instructions.paymentContext,
                        instructions,
                        CreditCardRequest.Action.ADD,
                        true,
                        R.string.payment_my_account_add_title,
                        R.string.payment_my_account_add_subtitle
                    )
                )
            }
            6 -> {
                val ticketDetailsActivity = target as TicketDetailsActivity
                // The task must already be complete and successful: Task.getResult throws
                // otherwise. A null result is put as a null itinerary extra.
                val reference = argument as Task<*>

                val itineraryGetTaskReference = reference

                // The target activity is named by a string within this package, so it is resolved
                // at run time. The similarEnabled and showDate flags and the fixed disabledLegs
                // array go in as extras.
                val intent = Intent().setClassName(
                        ticketDetailsActivity.getPackageName(),
                        "com.cytadex.app.itinerary2.ItineraryActivity2"
                    )
                    .putExtra("itinerary", itineraryGetTaskReference.getResult() as Itinerary?)
                    .putExtra("similarEnabled", false)
                    .putExtra("disabledLegs", intArrayOf(1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18))
                    .putExtra("showDate", true)
                IntentUtils2.startActivity(ticketDetailsActivity, intent)
            }
            7 -> { // MotBannerController
                val motBannerController = target as MotBannerController
                val account = argument as PaymentAccount

                // The whole action is delegated to the banner controller with the clicked account.
                motBannerController.onPaymentAccountClicked(account)
            }
            8 -> {
                val textAnnouncementCardView = target as TextAnnouncementCardView
                val textAnnouncementCard = argument as TextAnnouncementCard

                // This is the only branch that forwards the clicked view v.
                TextAnnouncementCardView.i(textAnnouncementCardView, textAnnouncementCard, v)
            }
            9 -> {
                val micromobilityView = target as MotStationEntranceDialogFragment
                val serverId = argument as LatLonE6

                val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(
                        AnalyticsAttributeKey.TYPE,
                        "mot_station_entrance_explanation_primary_clicked"
                    )
                    .build()
                // The click event is submitted before the preference write and the callback.
                micromobilityView.submitEvent(event)

                // Only a checked box writes the preference; when it is unchecked the stored count
                // is left as it is. apply writes the value asynchronously.
                if (micromobilityView.checkBox.isChecked()) {
                    val context: Context = micromobilityView.cytadexActivity

                    // Mark the explanation dialog as already shown the maximum number of times
                    val trackingEvent: TrackingEvent =
                        TrackingEvent.MOT_STATION_ENTRANCE_EXPLANATION_DIALOG_DISPLAYED
                    PrefsProvider.getPreferences(context)
                        .edit()
                        .putInt(trackingEvent.getPrefsKey(),
                            trackingEvent.getMaxOccurrences()
                        )
                        .apply()
                }
                // The callback and dismiss run whether or not the box is checked, with the
                // callback delivered first.
                micromobilityView.notifyCallback(MotStationEntranceDialogFragment.MotStationEntranceResult::class.java,
                    DispatchingCallback(serverId, 25))

                micromobilityView.dismissAllowingStateLoss()
            }
            10 -> { // RalvaZoItemFragment
                val ralvaZoItemFragment = target as RalvaZoItemFragment
                val ralvaZoOptionItem = argument as RalvaZoOptionItem

                val ralvaZo = ralvaZoItemFragment.ralvaZo

                // The sheet receives its inputs through arguments under the keys "ralvaZo" and
                // "selectedItem". They are set before show, so they are present when the sheet is
                // created.
                val dialogFragmentArguments = Bundle().apply {
                    putParcelable("ralvaZo", ralvaZo)
                    putParcelable("selectedItem", ralvaZoOptionItem)
                }

                val ralvaZoListOptionSheet = RalvaZoOptionSheet().apply {
                    arguments = dialogFragmentArguments
                }

                // The sheet is shown on the item fragment's child fragment manager, which ties it
                // to that fragment's lifecycle.
                ralvaZoListOptionSheet.show(
                    ralvaZoItemFragment.getChildFragmentManager(),
                    "trip_addition_picker_dialog_fragment"
                )
            }
            11 -> {
                val singleLegCard = target as SingleLegCard
                val carLeg = argument as CarLeg

                // With no listener nothing happens. A non-null listener must be an
                // ItineraryStepsBaseActivity, or the cast throws.
                val listener = singleLegCard.listener
                listener?.let { safeListener ->
                    val itineraryStepsBaseActivity = safeListener as ItineraryStepsBaseActivity

                    val analyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                        .put(AnalyticsAttributeKey.TYPE, "navigate_clicked")
                        .build()
                    itineraryStepsBaseActivity.submit(analyticsEvent)

                    // Navigation starts toward the car leg's destination location, after the click
                    // event is submitted.
                    NavigationLauncher.launch(itineraryStepsBaseActivity, carLeg.destination.location)
                }
            }
            12 -> {
                val toDownloadAppDialogFragment = target as DownloadAppDialogFragment
                val context = argument as Context

                // The link is opened with the Context given as argument and the "download_app"
                // label, and the dialog is dismissed afterwards.
                toDownloadAppDialogFragment.openDownloadLink(context, "download_app")

                toDownloadAppDialogFragment.dismissAllowingStateLoss()
            }
            else -> // TicketActivationDialogFragment
            {
                // Reports "cancel_clicked" for the ticket, then dismisses the dialog.
                val ticketActivationDialogFragment = target as TicketActivationDialogFragment
                val ticket = argument as Ticket

                ticketActivationDialogFragment.reportTicketAction(ticket, "cancel_clicked")

                ticketActivationDialogFragment.dismissAllowingStateLoss()
            }
        }
    }
}
