/*
 * Turns one View.OnClickListener class into many unrelated click handlers, each picked by an
 * integer action id fixed at construction. The target and argument are untyped and are cast only
 * inside the chosen branch, so a wrong pairing of id and objects fails with ClassCastException at
 * click time, not when the listener is built. Most logging branches follow the same order: build a
 * BUTTON_CLICK analytics event with a TYPE string, send it through the target, then navigate or
 * start an activity. Ids 0 to 14 have their own branches; every other id is treated as a Snackbar
 * action.
 */
package com.cytadex.app.home.dashboard

import com.sanjuan.redtulum.R
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import bicycle.BicycleStationDialogFragment
import callbacks.IndexedCallback
import com.braze.models.cards.ShortNewsCard
import com.braze.ui.widget.ShortNewsCardView
import com.google.android.material.snackbar.Snackbar
import com.cytadex.CytadexActivity
import com.cytadex.CytadexApplication
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.ApplicationHelper
import com.cytadex.app.carbon.TripConfirmationActivity
import com.cytadex.app.home.dashboard.suggestions.line.LinesSuggestionFragment
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.itinerary2.view.leg.car.ItineraryCarLegView
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.promotion.model.Promotion
import com.cytadex.app.stopdetail.StopAlertsAdapter
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.commons.utils.AppDeepLink
import com.cytadex.home.lines.search.SearchLineItem
import com.cytadex.itinerary.model.leg.CarLeg
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.map.collections.category.types.BicycleStationMetadata
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.creditcard.PaymentCreditCardActivity
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions
import com.cytadex.ticketing.activation.TicketActivationFragment
import com.cytadex.ticketing.purchase.extrainfo.split.PurchaseSplitActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketConfirmedActivity
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.cytadex.transit.TransitStop
import com.cytadex.util.time.CongestionLevel
import com.cytadex.view.cc.CreditCardFormView
import analytics.AnalyticsEvent
import marketing.MarketingEvent
import openapp.OpenAppDialogFragment
import purchase.CreditCardFormFragment
import util.UriUtils
import wallet.WalletHomeFragment

/**
 * Shared click listener that runs one of several actions, chosen by [actionId],
 * on the given [target] with the given [argument].
 */
class HomeCardClickListener(
    @JvmField val actionId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : View.OnClickListener {

    /**
     * Shortcut for action 8: the feedback items become the target and the button becomes the
     * argument, matching the casts in that branch.
     */
    constructor(activity: TripConfirmationActivity, items: List<*>, button: Button) : this(8, items, button)

    override fun onClick(view: View) {
        // Each branch expects exactly the target and argument types it casts to. Check the
        // construction site when adding or renumbering ids, since the same id means a different
        // action in HomeSectionClickListener.
        when (actionId) {
            // Promotion icon: the event carries the promotion caption and the deep link URI, and
            // it is sent before the deep link is launched from the fragment's host activity.
            0 -> {
                val homeBaseFragment = target as TripPlanInputState
                val promotion = argument as Promotion
                val str = promotion.caption
                val appDeepLink: AppDeepLink = promotion.deepLink
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "promotion_icon_clicked")
                analyticsEventBuilder.setString(AnalyticsAttributeKey.SELECTED_CAPTION, str)
                analyticsEventBuilder.setValue(AnalyticsAttributeKey.URI, appDeepLink.uri)
                homeBaseFragment.sendEvent(analyticsEventBuilder.build())
                appDeepLink.launch(homeBaseFragment.hostActivity)
            }
            // Suggested line: source and selected index come from the owning fragment's params,
            // not from the tapped item. A separate marketing event is sent before line detail
            // opens for the line's server ID, with the other intent arguments left null.
            1 -> {
                val linesAdapter = target as LinesSuggestionFragment.LinesAdapter
                val serverId: ServerId = (argument as SearchLineItem).serverId
                val linesSuggestionFragment = linesAdapter.fragment
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "suggested_line")
                analyticsEventBuilder.setString(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_lines")
                analyticsEventBuilder.setString(AnalyticsAttributeKey.SOURCE, linesSuggestionFragment.params.source)
                analyticsEventBuilder.setServerId(AnalyticsAttributeKey.LINE_GROUP_ID, serverId)
                analyticsEventBuilder.setInt(AnalyticsAttributeKey.SELECTED_INDEX, linesSuggestionFragment.params.selectedIndex)
                linesSuggestionFragment.sendEvent(analyticsEventBuilder.build())
                val requireContext = linesSuggestionFragment.requireContext()
                MarketingEvent.MarketingEventBuilder("smart_card_tap").send(requireContext)
                linesSuggestionFragment.startActivity(LineDetailActivity.createIntent(requireContext, serverId, null, null, null))
            }
            // Action 2 views the ticket; the same activity type with id 2 in
            // HomeSectionClickListener activates it instead.
            2 -> {
                val purchaseTicketConfirmedActivity = target as PurchaseTicketConfirmedActivity
                val ticket = argument as Ticket
                purchaseTicketConfirmedActivity.viewTicket(ticket)
            }
            // Actions 3 and 4 only start a ready-made Intent, from an activity or a fragment
            // respectively.
            3 -> {
                val ticketDetailsActivity = target as TicketDetailsActivity
                val intent = argument as Intent
                ticketDetailsActivity.startActivity(intent)
            }
            4 -> (target as WalletHomeFragment).startActivity(argument as Intent)
            // Location settings: the click event is submitted first, then the permission callback
            // requests access with a DelegatingCallback built from the activity and id 3.
            5 -> {
                val userCreationFailureActivity: CytadexActivity = target as UserCreationFailureActivity
                val callback = argument as LocationPermissionHelper.Callback
                userCreationFailureActivity.submitEvent(AnalyticsEvent(AnalyticsEventKey.LOCATION_SETTINGS_CLICKED))
                callback.request(userCreationFailureActivity, DelegatingCallback(userCreationFailureActivity, 3))
            }
            6 -> ShortNewsCardView.i(target as ShortNewsCardView, argument as ShortNewsCard, view)
            // Card form: readInput returns null for unusable input, which only marks the form
            // invalid. Valid input marks the form valid and is passed to the host through an
            // IndexedCallback with id 7, keyed to PurchaseSplitActivity.
            7 -> {
                val cardFormFragment = target as CreditCardFormFragment
                val cardInput = (argument as CreditCardFormView).readInput()
                if (cardInput == null) {
                    cardFormFragment.setInputValid(false)
                } else {
                    cardFormFragment.setInputValid(true)
                    cardFormFragment.notifyHost(PurchaseSplitActivity::class.java, IndexedCallback(7, cardFormFragment, cardInput))
                }
            }
            8 -> TripConfirmationActivity.selectFeedbackItem(target as List<*>, view, argument as Button)
            // Crowdedness: the analytics stop ID is read from the activity, while the crowd level
            // is shown for the adapter's stop. The two values come from different objects.
            9 -> {
                val stopAlertsAdapter = target as StopAlertsAdapter
                val congestionLevel = argument as CongestionLevel
                val stopDetailActivity: StopDetailActivity = stopAlertsAdapter.activity
                val transitStop: TransitStop = stopAlertsAdapter.stop
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "crowdedness_section_still_crowded_clicked")
                analyticsEventBuilder.setServerId(AnalyticsAttributeKey.STOP_ID, stopDetailActivity.stopId)
                stopDetailActivity.submitEvent(analyticsEventBuilder.build())
                stopDetailActivity.showCrowdedLevel(transitStop.serverId, congestionLevel)
            }
            // Bike directions: the event is tracked in the POPUP flow through the application's
            // analytics before any check, so it is recorded even when nothing opens.
            10 -> {
                val stationDialogFragment = target as BicycleStationDialogFragment
                val bicycleStationMetadata = argument as BicycleStationMetadata
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "get_directions_bikes_clicked")
                val event = analyticsEventBuilder.build()
                ApplicationHelper.fromContext(stationDialogFragment.requireContext(), CytadexApplication::class.java)
                    .analytics.track(AnalyticsFlowKey.POPUP, event)
                val context = stationDialogFragment.context
                // With no context or no parsable URL, the dialog stays open and no intent starts.
                if (context != null) {
                    val uri = UriUtils.toUri(bicycleStationMetadata.url)
                    if (uri != null) {
                        // The intent has data but no action. Setting the package limits resolution
                        // to this app, and clearing it later widens the chooser to all apps.
                        // Either path dismisses while allowing state loss, so it still works after
                        // state is saved.
                        val intent = Intent()
                        intent.data = uri
                        intent.setPackage(context.packageName)
                        // Prefer handling the link inside the app, otherwise let the user pick an app
                        if (intent.resolveActivity(context.packageManager) != null) {
                            stationDialogFragment.startActivity(intent)
                            stationDialogFragment.dismissAllowingStateLoss()
                        } else {
                            intent.setPackage(null)
                            stationDialogFragment.startActivity(
                                Intent.createChooser(intent, context.getString(R.string.open_file_chooser))
                            )
                            stationDialogFragment.dismissAllowingStateLoss()
                        }
                    }
                }
            }
            // Open app: the argument is the Context passed to openApp, and the dialog is dismissed
            // right after.
            11 -> {
                val openAppDialogFragment = target as OpenAppDialogFragment
                openAppDialogFragment.openApp(argument as Context, "open_app")
                openAppDialogFragment.dismissAllowingStateLoss()
            }
            // Change card: the result comes back to the activity under request code 1001. The
            // intent uses the ADD action and the change-card title and subtitle strings.
            12 -> {
                val motPaymentAccountActivity = target as MotPaymentAccountActivity
                val creditCardInstructions = argument as CreditCardInstructions
                val analyticsEventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                analyticsEventBuilder.setString(AnalyticsAttributeKey.TYPE, "payment_account_change_payment_method_clicked")
                motPaymentAccountActivity.submitEvent(analyticsEventBuilder.build())
                motPaymentAccountActivity.startActivityForResult(
                    PaymentCreditCardActivity.createIntent(
                        motPaymentAccountActivity,
                        creditCardInstructions.paymentContext,
                        creditCardInstructions,
                        CreditCardRequest.Action.ADD,
                        true,
                        R.string.payment_registration_change_card_title,
                        R.string.payment_registration_change_card_subtitle
                    ),
                    1001
                )
            }
            13 -> {
                val itineraryCarLegView = target as ItineraryCarLegView
                val carLeg = argument as CarLeg
                itineraryCarLegView.runAction(androidx.room.x_2(carLeg, 19))
            }
            14 -> (target as TicketActivationFragment).onTicketSelected(argument as Ticket)
            else -> {
                // Handles any id outside 0 to 14, including negatives. The wrapped listener runs
                // with the clicked view first, then the snackbar is dismissed, so if the listener
                // throws, the snackbar stays shown.
                val snackbar = target as Snackbar
                val listener = argument as View.OnClickListener
                listener.onClick(view)
                snackbar.dismiss()
            }
        }
    }
}
