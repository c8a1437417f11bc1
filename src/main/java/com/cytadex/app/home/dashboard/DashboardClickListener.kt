/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * stores an integer action code, a target object and an argument, and onClick switches on that
 * code. Each branch casts the target and the argument to the types it expects and then calls into
 * the target. Branches launch activities, show dialogs, forward values to callbacks or fragment
 * methods, or submit analytics, often several of these in a fixed order. The caller must pair the
 * code, target and argument correctly, because a mismatch only fails with ClassCastException when
 * the view is clicked, not when the listener is built.
 */
package com.cytadex.app.home.dashboard

import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.view.View
import app.callbacks3.CallbackDispatcher
import com.braze.models.cards.ImageOnlyCard
import com.braze.ui.widget.ImageOnlyCardView
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.ads.CytadexAdView
import com.cytadex.app.home.dashboard.suggestions.itinerary.LatestRouteItinerarySuggestionFragment
import com.cytadex.app.home.wallet.WalletActivity2
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.mot.purchase.MotStationActivationAbstractActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.payment.account.subscription.AccountMySubscriptionActivity
import com.cytadex.payment.account.subscription.AccountSubscriptionDetailsActivity
import com.cytadex.payment.account.subscription.model.PaymentAccountSubscription
import com.cytadex.ticketing.activation.ActivationConfirmationDialog
import com.cytadex.ticketing.activation.BaseTicketActivationActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketConfirmedActivity
import com.cytadex.ticketing.purchase.filter.PurchaseFilter
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOptionItem
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.cytadex.ticketing.validation.receipt.wetech.WeTechReceiptData
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.web.WebViewActivity
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import eventhelpers.EventBuilders
import intents.ActivityLauncher
import locationpicker.LocationPickerFragment
import locationsearch.LocationSearchFragment
import marketing.MarketingEvent
import purchasefilters.PurchaseFilterAdapter
import ticketnavigation.TicketIntents
import ralvazo.RalvaZoItemFragment
import ralvazo.RalvaZoOptionSheet

/**
 * Click listener shared by several screens: [actionCode] selects the action that is
 * performed on [target] with [argument].
 */
class DashboardClickListener(@JvmField val actionCode: Int, @JvmField val target: Any, @JvmField val argument: Any) : View.OnClickListener {
    /**
     * Nothing checks the types of target and argument before a click, so each cast below is the
     * first point where a wrong pairing surfaces. Any code other than 0 to 14 falls to the else
     * branch.
     */
    override fun onClick(v: View) {
        when (actionCode) {
            0 -> {
                // Code 0 hands the stored intent to the section, which does the launching.
                val section = target as PackageSection
                val intent = argument as Intent
                section.launchIntent(intent)
            }

            1 -> {
                val fragment = target as LatestRouteItinerarySuggestionFragment
                val cardView = argument as View
                // Code 1 builds a cancelable dialog that has only a positive button, since the
                // negative button is set to null. The title and message text come from the
                // fragment's resources.
                val title = fragment.getText(R.string.smart_component_recently_viewed_trip_title)
                val message = fragment.getText(R.string.smart_component_recently_viewed_trip_description)
                val activity = fragment.cytadexActivity
                val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(activity)
                dialogBuilder.setText(title, "title")
                dialogBuilder.setText(message, "message")
                dialogBuilder.setPositiveButton(R.string.std_positive_button)
                dialogBuilder.setNegativeButton(null)
                dialogBuilder.setCancelable(true)
                activity.showAlertDialog(dialogBuilder.build())
                // After the dialog is shown, a button-click event tagged with source
                // suggestion_latest_route is submitted. A marketing event is then sent using the
                // context of the card view passed as the argument.
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.withString(AnalyticsAttributeKey.TYPE, "more_info_clicked")
                eventBuilder.withString(AnalyticsAttributeKey.SOURCE, "suggestion_latest_route")
                fragment.submit(eventBuilder.build())
                MarketingEvent.MarketingEventBuilder("smart_card_tap").send(cardView.context)
            }

            2 -> {
                val adapter = target as AccountMySubscriptionActivity.SubscriptionsAdapter
                val paymentAccountSubscription = argument as PaymentAccountSubscription
                val activity = adapter.outer
                // Code 2 submits the analytics event with the subscription id as the selected type
                // before opening the details screen. The subscription travels to that screen in
                // the "subscription" extra.
                activity.submit(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).withString(AnalyticsAttributeKey.TYPE, "more_info_clicked").withString(AnalyticsAttributeKey.SELECTED_TYPE, paymentAccountSubscription.id).build())
                val intent = Intent(activity, AccountSubscriptionDetailsActivity::class.java)
                intent.putExtra("subscription", paymentAccountSubscription)
                activity.startActivity(intent)
            }

            3 -> {
                // Codes 3 and 4 both reach the target through BaseTicketActivationActivity. Code 3
                // calls activateTicket, while code 4 calls startTicketActivation.
                val activity: BaseTicketActivationActivity = target as PurchaseTicketConfirmedActivity
                val ticket = argument as Ticket
                activity.activateTicket(ticket)
            }

            4 -> {
                val activity: BaseTicketActivationActivity = target as TicketDetailsActivity
                val ticket = argument as Ticket
                activity.startTicketActivation(ticket)
            }

            5 -> {
                val fragment = target as WeTechTicketReceiptFragment
                val wetechReceiptData = argument as WeTechReceiptData
                // Code 5 logs the provider and ticket id from the receipt, then opens the details
                // screen for that same ticket id, passing null as the third intent argument.
                val analyticsSink = fragment.getAnalyticsSink()
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.withString(AnalyticsAttributeKey.TYPE, "view_ticket_details_clicked")
                eventBuilder.withValue(AnalyticsAttributeKey.PROVIDER, wetechReceiptData.ticketId.providerId)
                val key = AnalyticsAttributeKey.ID
                val ticketId = wetechReceiptData.ticketId
                EventBuilders.addStringAndSubmit(eventBuilder, key, ticketId.id, "build(...)", analyticsSink)
                fragment.startActivity(TicketIntents.createDetailsIntent(fragment.requireContext(), ticketId, null))
            }

            6 -> {
                // Codes 6 and 7 delegate to static helpers and also pass along the clicked view.
                WalletActivity2.onMyAccountClicked(target as WalletActivity2, argument as Intent, v)
            }

            7 -> {
                ImageOnlyCardView.i(target as ImageOnlyCardView, argument as ImageOnlyCard, v)
            }

            8 -> {
                val adapter = target as PurchaseFilterAdapter
                val filter = argument as PurchaseFilter
                // Code 8 forwards the filter to the adapter's listener. Because the call uses ?.,
                // the click does nothing when no listener is set.
                adapter.onFilterClickListener?.invoke(filter)
            }

            9 -> {
                val activity = target as MotStationActivationAbstractActivity
                val stationId = argument as String
                // Code 9 passes the station id string unchanged to the activity.
                activity.activateStation(stationId)
            }

            10 -> {
                val adapter = target as RalvaZoOptionSheet.OptionAdapter
                val item = argument as RalvaZoOptionItem
                // Code 10 works on the sheet that owns the adapter, not on the adapter itself.
                val outer = adapter.outer
                outer.notifyCallbacks(RalvaZoItemFragment::class.java, CallbackDispatcher(item, 4))
                // Callbacks are notified first so the chosen item reaches RalvaZoItemFragment
                // before the sheet is dismissed. Dismissing with state loss allowed avoids a throw
                // if the state was already saved.
                outer.dismissAllowingStateLoss()
            }

            // Codes 11 and 12 hand the chosen coordinates to the picking fragment's
            // onLocationPicked.
            11 -> {
                (target as LocationPickerFragment).onLocationPicked(argument as LatLonE6)
            }

            12 -> {
                (target as LocationSearchFragment).onLocationPicked(argument as LatLonE6)
            }

            13 -> {
                val dialog = target as ActivationConfirmationDialog
                // Code 13 reports the cancel action for the ticket before dismissing. Dismissing
                // with state loss allowed avoids a throw after the state has been saved.
                dialog.reportTicketAction(argument as Ticket, "cancel_clicked")
                dialog.dismissAllowingStateLoss()
            }

            14 -> {
                val context = target as Context
                val argument = argument as Intent
                // Code 14 logs the go_ad_free_clicked event through the context before starting
                // the intent.
                AnalyticsExtensions.logEvent(context, AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).withString(AnalyticsAttributeKey.TYPE, "go_ad_free_clicked").build())
                ActivityLauncher.start(context, argument)
            }

            else -> {
                // In the fallback branch, the web view intent is built from the argument cast to
                // Context, with its URL and title read from the fragment's string resources. The
                // help-banner event is submitted only after startActivity returns.
                val fragment = target as LineDetailFragment
                fragment.startActivity(WebViewActivity.createStartIntent(argument as Context, fragment.getString(R.string.time_display_expanded_explanation_url), fragment.getString(R.string.time_display_expanded_explanation_title)))
                fragment.submit(AnalyticsEvent(AnalyticsEventKey.RT_HELP_BANNER_LINK_CLICKED))
            }
        }
    }

    /**
     * Fixes the action code at 14, with the context as the target and the intent as the argument.
     * The view parameter is not stored.
     */
    constructor(view: CytadexAdView, context: Context, intent: Intent) : this(14, context, intent)
}
