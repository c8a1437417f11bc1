/*
 * Routes one View click to an action chosen by the integer kind given at construction, casting
 * target and payload to the types that action expects. A kind paired with the wrong argument types
 * throws ClassCastException only when the click happens, not when the listener is built. The
 * listener holds no mutable state of its own, and every click re-reads the same three values. Most
 * branches either launch an activity or toggle a favorite, and several record a BUTTON_CLICK
 * analytics event before acting.
 */
package app.clicks3

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import analytics.AnalyticsEvent

import com.braze.ui.o_2
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.Sets
import com.belsavik.justride.sdk.AndroidJustRideSdk
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketActivity
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketScreenConfiguration
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.app.itinerary2.view.leg.ItineraryEndLegView
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.linedetail.ui.SelectFavoriteLineStopsActivity
import com.cytadex.app.offers.OffersActivity
import com.cytadex.app.tod.TodFragment
import com.cytadex.app.tod.wallet.TodRideActiveWalletView
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity
import com.cytadex.payment.account.profile.PaymentAccountProfilesFragment
import com.cytadex.payment.account.subscription.AccountMySubscriptionActivity
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.payment.registration.steps.profile.PaymentProfile
import com.cytadex.ticketing.activation.TicketActivationListener
import com.cytadex.ticketing.quickpurchase.QuickPurchaseSelectionActivity
import com.cytadex.ticketing.quickpurchase.model.QuickPurchaseDisclaimer
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.cytadex.ticketing.vouchers.VoucherListAdapter
import com.cytadex.ticketing.vouchers.VoucherManagementActivity
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R

import events.EventReporter
import logging.Logger
import utils.IntentUtils2
import util.Preconditions2
import marketing.MarketingEvent
import tickets.TicketItem
import viewholders.ClickTagHolder
import dialogs.AlertDialogFactory

/**
 * All three properties are vals fixed at construction, so an instance keeps one behavior for its
 * whole life.
 */
class ClickDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {
    // The kind selects the click action; target and payload are typed accordingly.
    override fun onClick(view: View) {
        // Kinds 0 to 10 have their own branches; any other value, negative ones included, falls
        // through to the else branch.
        when (kind) {
            // Forwards the stop-tag click to the adapter's listener with true as the second
            // argument; the listener is cast to LineDetailFragment, so any other listener type
            // throws here.
            0 -> {
                val adapter = target as LineStopsAdapter
                val clickTagHolder = payload as ClickTagHolder
                val listener = adapter.listener
                // With no listener set on the adapter, the click is silently ignored.
                if (listener != null) {
                    (listener as LineDetailFragment).onStopTagClicked(clickTagHolder, true)
                }
            }

            // Records a "register_clicked" event, then opens registration with the instructions
            // held by the registration adapter.
            1 -> {
                val activity = target as OffersActivity
                val registrationAdapter = payload as OffersActivity.PaymentRegistrationAdapter
                val recorder = activity.analyticsRecorder
                EventReporter.reportWithAttribute(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "register_clicked",
                    "build(...)",
                    recorder
                )
                val instructions = registrationAdapter.instructions
                // Launching through the activity's result launcher returns the result to the
                // callback OffersActivity registered, unlike kind 7, which uses plain
                // startActivity.
                val launcher = activity.activityResultLauncher
                val intent = PaymentRegistrationActivity.createStartIntent(
                    activity,
                    PaymentRegistrationType.REGISTRATION,
                    instructions
                )
                launcher.launch(intent)
            }

            // Kinds 2 and 3 build the same itinerary intent (false, this type set, true); they
            // differ only in the context used and in how the intent is started.
            2 -> {
                val fragment = target as TodFragment
                val itinerary = payload as Itinerary
                // A new set is created on every click, so the intent never shares a mutable set
                // with an earlier one.
                val types = Sets.newHashSet(6, 5)
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                fragment.startActivity(
                    ItineraryActivity2.IntentBuilder.createIntent(
                        fragment.requireContext(),
                        itinerary,
                        false,
                        types,
                        true
                    )
                )
            }

            3 -> {
                val view = target as TodRideActiveWalletView
                val itinerary = payload as Itinerary
                val types = Sets.newHashSet(6, 5)
                // Uses the wallet view's context both to build the intent and to start it, through
                // IntentUtils2.startActivitySafely rather than a direct startActivity.
                IntentUtils2.startActivitySafely(
                    view.context,
                    ItineraryActivity2.IntentBuilder.createIntent(
                        view.context,
                        itinerary,
                        false,
                        types,
                        true
                    )
                )
            }

            4 -> {
                val activity = target as AccountMySubscriptionActivity
                val intent = payload as Intent
                // The event is built and recorded before startActivity runs, so it is logged even
                // if the launch then throws.
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    addAttribute(AnalyticsAttributeKey.TYPE, "buy_subscription_clicked")
                }.build().also {
                    activity.recordEvent(it)
                    activity.startActivity(intent)
                }
            }

            5 -> {
                val activity = target as QuickPurchaseSelectionActivity
                val quickPurchaseDisclaimer = payload as QuickPurchaseDisclaimer
                Preconditions2.checkNotNull(activity.resources, "resources")
                // Dialog arguments built from the disclaimer's optional parts
                val args = Bundle()
                val image = quickPurchaseDisclaimer.image
                args.remove("imageResId")
                if (image == null) {
                    args.remove("image")
                } else {
                    // adjustImageBounds is written only together with an image, so it is absent
                    // when the disclaimer has none.
                    args.putBoolean("adjustImageBounds", false)
                    args.putParcelable("image", image)
                }
                val title = quickPurchaseDisclaimer.title
                if (title == null) {
                    args.remove("title")
                } else {
                    args.putCharSequence("title", title)
                }
                val message = quickPurchaseDisclaimer.message
                if (message == null) {
                    args.remove("message")
                } else {
                    args.putCharSequence("message", message)
                }
                val positiveButton = quickPurchaseDisclaimer.positiveButton
                if (positiveButton == null) {
                    args.remove("positiveButton")
                } else {
                    args.putCharSequence("positiveButton", positiveButton)
                }
                val alertDialogFactory = AlertDialogFactory()
                args.getCharSequence("positiveButton")
                args.getCharSequence("negativeButton")
                args.getCharSequence("neutralButton")
                // Arguments are attached before show, so the dialog reads the full Bundle when it
                // is created.
                alertDialogFactory.apply {
                    setArguments(args)
                }
                // Shown through the activity's fragment manager under the tag
                // "quick_purchase_disclaimer".
                alertDialogFactory.show(activity.supportFragmentManager, "quick_purchase_disclaimer")
            }

            6 -> {
                val activity = target as TicketDetailsActivity
                val ticketItem = payload as TicketItem
                val context = view.context
                val params = ticketItem.params
                // The SDK instance comes from the ticket params' context, while the intent below
                // is built with the clicked view's context.
                val justRideSdk = AndroidJustRideSdk.getInstance(params.context)
                val intent = UniversalTicketActivity.getIntent(
                    justRideSdk,
                    context,
                    params.ticketId,
                    UniversalTicketScreenConfiguration()
                )
                try {
                    // The result comes back to TicketDetailsActivity's onActivityResult under
                    // request code 1546.
                    activity.startActivityForResult(intent, 1546, null)
                } catch (e: ActivityNotFoundException) {
                    // A missing handler is only logged with the intent; the user sees no message
                    // and the click does nothing.
                    Logger.error("IntentUtils", e, "No activity found for intent: %s", intent)
                }
            }

            7 -> {
                val activity = target as VoucherManagementActivity
                val voucherListItem = payload as VoucherListAdapter.VoucherListItem
                // The voucher code is handed to registration as the third argument, together with
                // the PURCHASE type.
                val code = voucherListItem.code
                val recorder = activity.analyticsRecorder
                // Uses the same "register_clicked" type as kind 1, so the two clicks look alike by
                // type alone.
                EventReporter.reportWithAttribute(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "register_clicked",
                    "build(...)",
                    recorder
                )
                activity.startActivity(
                    PaymentRegistrationActivity.createStartIntent(
                        activity,
                        PaymentRegistrationType.PURCHASE,
                        code
                    )
                )
            }

            8 -> {
                val legView = target as ItineraryEndLegView
                val locationDescriptor = payload as LocationDescriptor
                // Toggles the leg's end location between saved and unsaved; the current state is
                // read from the favorites manager, not from the view.
                view.performHapticFeedback(1)
                // z holds the resulting state: it stays true after an add and becomes false after
                // a removal.
                var z = true
                val analyticsType: String
                val messageResId: Int
                if (!legView.userFavoritesManager.isFavoriteLocation(locationDescriptor)) {
                    legView.userFavoritesManager.addFavoriteLocation(
                        locationDescriptor,
                        FavoriteSource.MANUAL,
                        null
                    )
                    view.contentDescription =
                        legView.context.getString(R.string.voiceover_tripplan_favorite_location_saved)
                    analyticsType = "add_favorite_location_from_itinerary"
                    messageResId = R.string.favorite_location_added
                } else {
                    // The removal passes a new FavoriteLocation built from the descriptor with
                    // MANUAL source and a null ServerId, not an entry read back from storage.
                    val descriptor = FavoriteLocation(
                        locationDescriptor,
                        FavoriteSource.MANUAL,
                        null as ServerId?
                    )
                    legView.userFavoritesManager.removeFavoriteLocation(descriptor)
                    // The accessibility description is updated to match the new state, the same
                    // way as in the add branch.
                    view.contentDescription =
                        legView.context.getString(R.string.voiceover_tripplan_favorite_location_unsaved)
                    analyticsType = "remove_favorite_location_from_itinerary"
                    messageResId = R.string.favorite_location_removed
                    z = false
                }
                // The activated state shows the saved outcome, e.g. true right after adding.
                view.isActivated = z
                // analyticsType and messageResId are vals assigned in both branches, so the event
                // and the toast always match the path taken.
                legView.trackEvent(o_2(analyticsType, 4))
                Toast.makeText(legView.context, legView.context.getString(messageResId), 0).show()
            }

            9 -> {
                val activationListener = target as TicketActivationListener
                val ticket = payload as Ticket
                // Hands the ticket straight to the activation listener; nothing else happens on
                // this click.
                activationListener.onTicketActivated(ticket)
            }

            10 -> {
                val fragment = target as PaymentAccountProfilesFragment
                val paymentProfile = payload as PaymentProfile
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    addAttribute(AnalyticsAttributeKey.TYPE, "payment_account_edit_profile_clicked")
                    // The profile id is sent as the event's ID attribute and also passed to the
                    // edit-profile intent, so the event and the screen refer to the same profile.
                    setAttribute(AnalyticsAttributeKey.ID, paymentProfile.id)
                }.build().also {
                    fragment.recordEvent(it)
                    fragment.startActivity(
                        PaymentAccountEditProfileActivity.createEditProfileIntent(
                            fragment.requireContext(),
                            paymentProfile.id
                        )
                    )
                }
            }

            else -> {
                val adapter = target as SelectFavoriteLineStopsActivity.StopAdapter
                // The payload is used as a RecyclerView.ViewHolder, so ClickTagHolder must be a
                // ViewHolder subtype for this assignment to compile.
                val viewHolder: RecyclerView.ViewHolder = payload as ClickTagHolder
                // Haptic feedback fires before the position check, so even a click that is then
                // dropped still vibrates.
                view.performHapticFeedback(3)
                val position = viewHolder.adapterPosition
                // adapterPosition is NO_POSITION while the holder is unbound or its position is
                // pending; returning here avoids indexing stops with -1.
                if (position == RecyclerView.NO_POSITION) return
                // The stop is looked up by the holder's current position in the adapter's list.
                val item = adapter.stops[position]
                val activity = adapter.activity

                // When the activity has no favorites provider, nothing after the haptic feedback
                // happens.
                activity.favoritesProvider?.let { favoritesProvider ->
                    item.id.let { stopId ->
                        if (favoritesProvider.isFavoriteStop(stopId)) {
                            val favoriteStop = favoritesProvider.findFavoriteStop(stopId)
                            // Removal runs on CytadexExecutors.IO only when a stored favorite stop
                            // is found, and it is not awaited. The snackbar and the
                            // "favorite_removed" event follow right away, even if no stop was
                            // found.
                            if (favoriteStop != null) {
                                Tasks.call(
                                    CytadexExecutors.IO,
                                    com.airbnb.lottie.d_2(2, favoritesProvider, stopId)
                                )
                            }
                            com.google.android.material.snackbar.Snackbar.make(
                                activity.findViewById(android.R.id.content),
                                R.string.stop_removed_favorite,
                                -1
                            ).show()
                            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                .apply {
                                    addAttribute(
                                        AnalyticsAttributeKey.TYPE,
                                        "favorite_removed"
                                    )
                                    build().also {
                                        activity.recordEvent(it)
                                    }
                                }
                        } else {
                            // Unlike the removal above, adding is called directly on the thread
                            // handling the click.
                            favoritesProvider.addFavoriteStop(
                                stopId,
                                FavoriteSource.MANUAL
                            )
                            com.google.android.material.snackbar.Snackbar.make(
                                activity.findViewById(android.R.id.content),
                                R.string.stop_added_favorite,
                                -1
                            ).show()
                            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                                .apply {
                                    addAttribute(AnalyticsAttributeKey.TYPE, "favorite_added")
                                    build().also {
                                        activity.recordEvent(it)
                                    }
                                }
                            // The marketing event is sent only when a stop is added, never when
                            // one is removed.
                            MarketingEvent.MarketingEventBuilder("add_favorite_station_after_line_tap")
                                .send(activity)
                        }
                    }
                }
            }
        }
    }
}
