/*
 * Dispatches a click by its int kind to one of several unrelated actions. Each branch casts the
 * untyped target and action to the types its kind expects, so a listener built with mismatched
 * objects throws ClassCastException at click time, not at construction. Kinds 0, 7 and 8 record a
 * button-click analytics event before acting, and the others call straight into the target. Any
 * kind not listed, 1 among them, reaches the final branch, which starts ticket activation.
 */
package com.cytadex.app.chatbot

import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.View
import analytics.AnalyticsEvent
import collections.CollectionUtils
import com.braze.models.cards.CaptionedImageCard
import com.braze.ui.widget.CaptionedImageCardView
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.tab.HomeTabUi
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity
import com.cytadex.app.tod.shuttle.model.TodZone
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.view.BannerView
import com.cytadex.ticketing.activation.TicketActivationListener
import com.cytadex.ticketing.purchase.fare.PurchaseTicketConfirmedActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketsConfirmedActivity
import com.cytadex.ticketing.purchase.filter.PurchaseFilter
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import common.ResultCallback
import destination.DestinationFragment
import filters.PurchaseFilterHost
import marketing.MarketingEvent
import app.click3.ActionHost
import shuttle.TodShuttleBookingFragment

// Shared click listener; [type] selects which action runs on [target] with [action]. Kind 1, the
// favourite route dialog's save button, is ClickActionListener.
class ChatbotClickListener(val type: Int, val target: Any?, val action: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // These casts smart-cast target and action for the rest of the branch; a null or
                // wrong type throws.
                target as View
                action as HomeActivity
                target.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                val ui = HomeTabUi.CHAT_BOT
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putAttribute(AnalyticsAttributeKey.TYPE, ui.analyticTabButtonType)
                action.trackEvent(builder.build())
                // The marketing event is sent separately from the analytics event, with the tab's
                // marketing type.
                MarketingEvent.MarketingEventBuilder(ui.marketingTabButtonType).send(action)
                action.startActivity(Intent(action, ChatBotActivity::class.java))
            }
            2 -> {
                target as PurchaseTicketConfirmedActivity
                action as Ticket
                target.startTicketActivation(action)
            }
            3 -> {
                target as PurchaseTicketsConfirmedActivity.TicketClickListener
                action as Ticket
                // Activation goes through the listener's outer activity, not through the listener
                // itself.
                target.outer.activateTicket(action);

            }
            4 -> {
                target as TicketDetailsActivity
                target.requestTicketActivation(action as Ticket)
            }
            5 -> {
                // Delegates to the card view's static handler, passing the clicked view along.
                CaptionedImageCardView.i(target as CaptionedImageCardView, action as CaptionedImageCard, v)
            }
            6 -> {
                target as PurchaseFilterHost
                action as PurchaseFilter
                // With no filter listener set, the safe call makes the click do nothing.
                target.onFilterClickListener?.invoke(action)
            }
            7 -> {
                target as TodShuttleBookingFragment.ZoneSelectListener
                action as TodZone
                val fragment = target.outer
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putAttribute(AnalyticsAttributeKey.TYPE, "continue_clicked")
                builder.putIntAttribute(AnalyticsAttributeKey.ZONE_ID, action.serverId.id)
                fragment.trackEvent(builder.build())
                // Choosing a zone clears time, route, origin and destination, which depended on
                // the earlier zone, and then notifies the fragment so the booking restarts from
                // the new zone.
                val state = fragment.getBookingState()
                state.zone = action
                state.time = -1L
                state.route = null
                state.originIndex = -1
                state.destinationIndex = -1
                fragment.onBookingStateChanged()
            }
            8 -> {
                target as ActionHost
                @Suppress("UNCHECKED_CAST")
                action as List<MotActivation>
                // Only the first activation's id is reported; the whole list goes to the exit
                // screen as an ArrayList extra under "activations".
                val selectedActivation = CollectionUtils.first(action)
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putAttribute(AnalyticsAttributeKey.TYPE, "mot_train_ride_end_ride_clicked")
                builder.putIdAttribute(AnalyticsAttributeKey.ID, selectedActivation.id)
                target.trackEvent(builder.build())
                val intent = Intent(target.requireContext(), MotStationExitActivationActivity::class.java)
                intent.putParcelableArrayListExtra("activations", CollectionUtils.toArrayList(action))
                target.startActivity(intent)
            }
            9 -> {
                target as DestinationFragment
                target.setCurrentSelectedPoint(action as LatLonE6)
            }
            10 -> {
                target as BannerView
                @Suppress("UNCHECKED_CAST")
                action as ResultCallback<Boolean>?

                target.visibility = View.GONE
                // The banner is hidden first, then a non-null callback is told true; a null
                // callback is allowed.
                action?.onResult(true)
            }
            else -> (target as TicketActivationListener).startActivation(action as Ticket)
        }
    }
}
