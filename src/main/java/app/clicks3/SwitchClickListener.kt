/*
 * Routes every click from many unrelated screens through one View.OnClickListener, picking the
 * handler with the integer type given at construction. Each branch casts target and payload to the
 * classes it expects, then usually submits a BUTTON_CLICK analytics event before navigating,
 * toggling state or changing the UI. The listener keeps no state of its own beyond the three
 * constructor values. Work is done only when onClick runs, and the view passed in is used for its
 * context, haptic feedback and accessibility state.
 */
package app.clicks3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import ads.RewardedAdWrapper
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.ads.CytadexBannerAdView
import com.cytadex.app.ads.reward.AbstractRewardOfferActivity
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionFragment
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.itinerary.schedule.ItineraryScheduleActivity
import com.cytadex.app.itinerary.view.SingleLegCard
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.app.itinerary2.view.leg.ItineraryIntermediateLegView
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.mot.purchase.MotQrCodeScanActivity
import com.cytadex.app.reports.list.ReportsListActivity
import com.cytadex.app.dordenex.ServiceAlertFragment
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.commons.utils.UiUtils
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import com.cytadex.micromobility.ride.MicroMobilityVehicleCondition
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import com.cytadex.payment.account.subscription.AccountSubscriptionMenuItemFragment
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.dordenex.ServiceAlert
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager
import com.cytadex.ticketing.zalririx.intro.ZalririxUnregisteredFragment
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.cytadex.ticketing.ticket.cancel.TicketCancellationActivity
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptViewModel
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitLine
import com.cytadex.view.dialogs.DropDownListPopup
import com.cytadex.extension.AnalyticsExtensions
import com.sanjuan.redtulum.R
import tags.ClickTagHolder
import logging.Logger
import sheets.ActionBottomSheet
import util.LazyValue
import intents.IntentUtils2
import marketing.MarketingEvent
import dropdown.DropDownAdapter
import dropdown.DropDownItemClickListener
import twitter.TwitterIntents
import app.serialization.ActionFunction
import helpers.AnalyticsHelper
import java.util.Collections

/**
 * Shared click listener; [type] selects which handler runs, [target] and [payload] are its arguments.
 */
class SwitchClickListener(val type: Int, val target: Any, val payload: Any) : View.OnClickListener {

    /**
     * Builds the handler for branch 16, with the context as target and the intent as payload; the
     * banner view argument is not stored anywhere.
     */
    constructor(view: CytadexBannerAdView, context: Context, intent: Intent) : this(16, context, intent)

    /**
     * Each branch reads target and payload only through unchecked casts, so a listener built with
     * a type that does not match its arguments throws ClassCastException here, at click time, not
     * at construction.
     */
    override fun onClick(view: View) {
        // Types 0 to 16 have their own branches, and any other value, including negative ones,
        // falls to the else branch, which expects a LineDetailFragment and a Context.
        when (type) {
            0 -> {
                // The casts on their own lines smart-cast target and payload for the rest of the
                // branch, which is why later lines can use their members.
                target as LineStopsAdapter
                payload as ClickTagHolder
                val listener = target.listener
                // A null listener makes the click do nothing, and a non-null listener that is not
                // a LineDetailFragment makes the cast below throw.
                if (listener != null) {
                    (listener as LineDetailFragment).onTagClicked(payload, false)
                }
            }
            // Handles dismissing a rewarded-ad offer: it logs the dismissal, records when it
            // happened, reports it and closes the screen, in that order.
            1 -> {
                target as AbstractRewardOfferActivity
                payload as RewardedAdWrapper
                Logger.log(target.logTag, "onRewardOfferDismissClick")
                target.rewardOfferManager()
                    .apply {
                        // The decline time is written to preferences before finish() so that it is
                        // already stored when the activity closes.
                        lastDeclinedTime.set(getPreferences(target), System.currentTimeMillis())
                    }
                target.submitRewardEvent("ad_reward_declined", payload)
                target.finish()
            }
            // Opens a suggested itinerary, sending the analytics and marketing events first.
            2 -> {
                target as ItinerarySuggestionFragment
                payload as Itinerary
                // If the fragment has no context, for example after it has been detached, the
                // whole branch is skipped, so neither event is sent and nothing is opened.
                target.context?.let { context ->
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "suggested_itinerary")
                    builder.putString(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_route")
                    builder.putString(AnalyticsAttributeKey.SOURCE, target.itinerarySuggestion().source)
                    builder.putString(AnalyticsAttributeKey.ID, payload.id)
                    // The index and source come from the fragment's current suggestion, not from
                    // the itinerary payload.
                    builder.putInt(AnalyticsAttributeKey.SELECTED_INDEX, target.itinerarySuggestion().index)
                    target.submit(builder.build())

                    MarketingEvent.MarketingEventBuilder("smart_card_tap").send(context)

                    // The flags and null passed here are forwarded unchanged to
                    // ItineraryActivity2's intent builder.
                    context.startActivity(
                        ItineraryActivity2.IntentBuilder.createIntent(context, payload, true, null, false)
                    )
                }
            }
            // Opens line details for a tapped line in a stop suggestion; the fragment is reached
            // through the adapter.
            3 -> {
                target as StopSuggestionFragment.LinesAdapter
                payload as TransitLine
                val fragment = target.fragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "suggested_line")
                builder.putString(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_station")
                builder.putString(AnalyticsAttributeKey.SOURCE, fragment.stopSuggestion().source)
                val key = AnalyticsAttributeKey.ID
                val lineId = payload.serverId
                // The line id is added with putServerId rather than as a string, and the same
                // value is reused for the intent below.
                builder.putServerId(key, lineId)
                builder.putInt(AnalyticsAttributeKey.SELECTED_INDEX, fragment.stopSuggestion().index)
                fragment.submit(builder.build())
                // Unlike branch 2, requireContext throws if the fragment is detached, so a click
                // on a detached fragment crashes here instead of being ignored.
                val context = fragment.requireContext()
                MarketingEvent.MarketingEventBuilder("smart_card_tap").send(context)
                // Passes the line group's id, the line id and the stop id from the fragment
                // arguments, so the detail screen opens with that stop in context.
                fragment.startActivity(
                    LineDetailActivity.createIntent(
                        context,
                        payload.lineGroup.serverId,
                        lineId,
                        fragment.stopArgs().stopId,
                        null
                    )
                )
            }
            4 -> {
                target as ExternalPaymentAccountActivity
                payload as CreditCardPaymentMethod
                // Only the payment method id is passed on; the rest of the card object is not
                // used.
                ExternalPaymentAccountActivity.selectPaymentMethod(target, payload.paymentMethodId)
            }
            // The intent is built by whoever constructs the listener, and this branch only records
            // the click and starts it.
            5 -> {
                target as AccountSubscriptionMenuItemFragment
                payload as Intent
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "home_menu_item_account_subscriptions_clicked")
                target.submit(builder.build())
                target.startActivity(payload)
            }
            6 -> {
                target as ZalririxUnregisteredFragment
                payload as String
                // The tracker field is a lazy wrapper; reading value creates the tracker if it
                // does not exist yet, and the result is cast to AnalyticsTracker.
                val tracker = (target.tracker as LazyValue<*>).value as AnalyticsTracker
                AnalyticsHelper.putAndSubmit(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "lets_swipe_clicked",
                    "build(...)",
                    tracker
                )
                // The string payload is handed to the registration screen as its third argument,
                // with the PURCHASE registration type.
                target.startActivity(
                    PaymentRegistrationActivity.createStartIntent(
                        target.requireContext(),
                        PaymentRegistrationType.PURCHASE,
                        payload
                    )
                )

                (ZalririxTicketingManager.instanceHolder.get() as ZalririxTicketingManager).onRegistrationStarted()
            }
            7 -> {
                target as TicketDetailsActivity
                payload as Ticket
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "cancel_ticket_clicked")
                target.submitEvent(builder.build())
                val ticketId = payload.id
                // If the ticket has no agency reference, the agency extra is put as null.
                val agencyId = payload.info.agencyRef?.serverId
                // The two extras use fixed string keys, which the cancellation screen must read
                // with the same names.
                Intent(target, TicketCancellationActivity::class.java).apply {
                    putExtra("TICKET_ID_PARAM", ticketId)
                    putExtra("AGENCY_ID_PARAM", agencyId)
                    target.startActivity(this)
                }
            }
            8 -> {
                target as WeTechTicketReceiptFragment
                payload as WeTechTicketReceiptViewModel.ReceiptState.NotActive
                // Activation is keyed only by the id of the not-active receipt state, with a fixed
                // analytics label and null as the third argument.
                target.activateTicket(
                    payload.ticketId,
                    "activate_ticket_clicked",
                    null
                )
            }
            9 -> {
                target as ReportsListActivity.ReportOptionsHolder
                payload as ServiceAlert
                // The alert is shown by the activity the holder points to, not by the holder
                // itself.
                target.activity.showServiceAlert(payload)
            }
            10 -> {
                target as ActionBottomSheet
                payload as MicroMobilityVehicleCondition
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "secondary_action_clicked")
                // The selected type comes from the sheet's own data, not from the
                // vehicle-condition payload.
                builder.putString(AnalyticsAttributeKey.SELECTED_TYPE, target.data.selectedType)
                target.submit(builder.build())
                // The action URL is turned into a VIEW intent, so whichever app handles that URI
                // opens it.
                val uri: Uri? = Uri.parse(payload.actionUrl)
                if (uri != null) {
                    // The view's context is used here because the bottom sheet is not itself a
                    // Context.
                    IntentUtils2.startSafely(view.context, Intent("android.intent.action.VIEW", uri))
                }
            }
            11 -> {
                target as MotQrCodeScanActivity
                payload as String
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "mot_qr_technical_support_clicked")
                target.submitEvent(builder.build())
                // The intent is built from the string payload by IntentUtils2, so the payload's
                // format decides what is launched.
                IntentUtils2.startSafely(
                    target,
                    IntentUtils2.createIntent(payload)
                )
            }
            12 -> {
                target as ServiceAlertFragment.AgencyTwitterListener
                payload as String
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "agency_twitter_clicked")
                // The agency name payload is both recorded as an attribute and passed to
                // TwitterIntents together with the listener's agency id.
                builder.putString(AnalyticsAttributeKey.AGENCY_NAME, payload)
                target.fragment.submit(builder.build())
                target.fragment.startActivity(
                    TwitterIntents.create(
                        view.context,
                        target.agencyId,
                        payload
                    )
                )
            }
            13 -> {
                target as SingleLegCard
                payload as WaitToTransitLineLeg
                // Nothing happens if the card has no listener or the activity has no itinerary,
                // and a non-null listener that is not an ItineraryStepsBaseActivity makes the cast
                // throw.
                target.listener?.let { listener ->
                    val activity = listener as ItineraryStepsBaseActivity
                    activity.itinerary?.let { itinerary ->
                        val indexOf = Collections.unmodifiableList(itinerary.legs).indexOf(payload)
                        // The schedule screen is started before the analytics event is submitted.
                        activity.startActivity(
                            ItineraryScheduleActivity.createIntent(
                                activity,
                                activity.itinerary,
                                indexOf
                            )
                        )
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        builder.putString(AnalyticsAttributeKey.TYPE, "more_details_schedules_clicked")
                        // The number of alternatives is always reported as 1 from this path.
                        builder.putInt(AnalyticsAttributeKey.NUM_OF_ALTERNATIVES, 1)
                        activity.submitEvent(builder.build())
                    }
                }
            }
            14 -> {
                target as StopDetailActivity
                payload as ArrayList<*>
                // A new popup is created on every click, so repeated clicks each open their own
                // list.
                val dlv = DropDownListPopup(target)
                // The same layout is given for both the item and dropdown views, and the list
                // payload backs the adapter.
                dlv.setAdapter(
                    DropDownAdapter(
                        target,
                        R.layout.spinner_text_item_dropdown,
                        R.layout.spinner_text_item_dropdown,
                        payload
                    )
                )
                dlv.isModal = true
                dlv.anchorView = target.dropDownAnchor
                // Offsets the popup 11 dp below the anchor, converted to pixels with the
                // activity's resources so the gap looks the same on any screen density.
                dlv.verticalOffset = UiUtils.dpToPx(target.resources, 11f)
                // The item listener gets the popup and the same list, so it can resolve the tapped
                // position and close the popup.
                dlv.setOnItemClickListener(DropDownItemClickListener(target, dlv, payload))
                dlv.show()
            }
            // Toggles whether the intermediate location is saved as a favorite.
            15 -> {
                target as ItineraryIntermediateLegView
                payload as LocationDescriptor
                // Haptic feedback is given before the toggle runs.
                view.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY
                )
                val isFavorite: Boolean
                val eventName: String
                val messageId: Int
                // The current favorite state decides the direction: a location not yet saved is
                // added with MANUAL source, and a saved one is removed through a new
                // FavoriteLocation with the same source.
                if (!target.getUserFavoritesManager().isFavorite(payload)) {
                    target.getUserFavoritesManager().addFavorite(payload, FavoriteSource.MANUAL, null)
                    // The accessibility description is switched along with the state, so screen
                    // readers announce the new state.
                    view.contentDescription =
                        target.context.getString(R.string.voiceover_tripplan_favorite_location_saved)
                    isFavorite = true
                    eventName = "add_favorite_location_from_itinerary_intermediate"
                    messageId = R.string.favorite_location_added
                } else {
                    target.getUserFavoritesManager().removeFavorite(
                        FavoriteLocation(payload, FavoriteSource.MANUAL, null)
                    )
                    view.contentDescription =
                        target.context.getString(R.string.voiceover_tripplan_favorite_location_unsaved)
                    eventName = "remove_favorite_location_from_itinerary_intermediate"
                    isFavorite = false
                    messageId = R.string.favorite_location_removed
                }
                // The view's activated flag mirrors the new state, so an added favorite leaves it
                // activated and a removed one clears it.
                view.isActivated = isFavorite
                target.logEvent(ActionFunction(eventName, 12))
                // The toast text is looked up from the message id chosen in whichever branch ran.
                Toast.makeText(target.context, target.context.getString(messageId), Toast.LENGTH_SHORT)
                    .show()
            }
            16 -> {
                target as Context
                payload as Intent
                // Records the go-ad-free tap through the context extension before starting the
                // payload intent.
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "go_ad_free_clicked")
                AnalyticsExtensions.reportEvent(target, builder.build())
                IntentUtils2.startSafely(target, payload)
            }
            else -> {
                // Dismisses the real-time help banner on a line detail screen.
                target as LineDetailFragment
                payload as Context
                // 8 is View.GONE, so the banner is hidden and stops taking up layout space.
                target.realTimeHelpBanner.setVisibility(8)
                val event = TrackingEvent.REAL_TIME_HELP_BANNER
                // Mode 0 is Context.MODE_PRIVATE; the banner's event count is set to its maximum
                // under its preference key, and apply() writes it in the background.
                payload.getSharedPreferences("events_tracker_store", 0).edit()
                    .putInt(event.prefsKey, event.maxOccurrences).apply()
                // The dismissal is reported with its own event key instead of a BUTTON_CLICK
                // builder.
                target.submit(
                    AnalyticsEvent(AnalyticsEventKey.RT_HELP_BANNER_DISMISS_CLICKED)
                )
            }
        }
    }

}
