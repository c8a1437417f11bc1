/*
 * Routes a click to one of thirty screen-specific handlers chosen by an integer action code, so
 * one View.OnClickListener class can serve many screens. Each instance pairs a target object with
 * a code. onClick casts the target to the type that code expects and runs that screen's step:
 * usually it builds a BUTTON_CLICK analytics event and submits it, then dismisses a dialog, starts
 * an activity, shows a fragment or sends a request. Codes 0 to 28 have their own branches, and any
 * other value falls through to the payment summary disclaimer. Every branch uses an unchecked `as`
 * cast, so a target whose type does not match the code throws ClassCastException.
 */
package app.clicks2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.p_2
import androidx.lifecycle.MutableLiveData

import app.adapters2.ProtoAdapter

import dialogs.AlertDialogFactory

import dordenex.model.ServiceAlertInfo

import analytics.AnalyticsEvent
import analytics.AnalyticsEvent.AnalyticsEventBuilder
import analytics.AnalyticsSink
import analytics.AnalyticsUtils

import app.helpcenter.SuggestedArticle

import bundles.BundleUtils

import app.cytadex.converters.CytadexValueConverter

import com.belsavik.justride.sdk.ui.features.ticket.disclaimer.TicketActivationDisclaimerFragment
import com.cytadex.CytadexActivity
import com.cytadex.CytadexApplication
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.actions.notifications.TripNotificationCancelActivity
import com.cytadex.app.gallery.GalleryActivity
import com.cytadex.app.gcm.popup.rate.RateUsFragment
import com.cytadex.app.help.feedback.FeedbackFormActivity
import com.cytadex.app.help.feedback.FeedbackTypeSelectionActivity
import com.cytadex.app.home.dashboard.suggestions.itinerary.FrequentItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.SuggestionsViewModel
import com.cytadex.app.home.lines.favorites.FavoriteLinesFragment.FavoriteLinesAdapter
import com.cytadex.app.home.lines.favorites.FrequentLinesLearnMoreSheet
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.mot.purchase.model.MotQrCodeActivationFare
import com.cytadex.app.dordenex.ServiceAlertDetailsActivity
import com.cytadex.app.dordenex.ServiceAlertFragment
import com.cytadex.app.tod.TodRideRatingDialogFragment
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingToPickupView
import com.cytadex.app.tod.model.TodRideVehicleAction
import com.cytadex.app.tripplanner.TripPlannerFragmentBase
import com.cytadex.commons.utils.UiUtils
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.map.MapBottomSheetDialog
import com.cytadex.payment.account.external.WebPaymentAccountActivity
import com.cytadex.payment.confirmation.summary.PaymentSummaryFragment
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.gateway.PaymentGatewayFragmentBase
import com.cytadex.request.RequestOptions
import com.cytadex.ticketing.zalririx.journey.ChooseStationDialogFragment
import com.cytadex.ticketing.zalririx.journey.ZalririxAddVoucherDialogFragment
import com.cytadex.ticketing.zalririx.journey.ReadyFragment
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.purchase.itinerary.ItineraryPurchaseFragment
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R

import app.callbacks4.PaymentAccountController
import app.callbacks4.ServiceAlertGotItDialog

import helpcenter.HelpCenterArticleAdapterBase
import helpcenter.HelpCenterArticleFragment

import app.payment.certificate.BaseDialogFragment

import marketing.MarketingEvent

import app.mot.stationexit.MotStationExitDialog

import motqr.MotQrCodeFaresFragment.MotQrCodeFareHolder

import paymentaccount.WebPaymentAccountFragmentBase


import routes.FavoriteRouteAddedDialog

import screens.ScreenFragmentBase2

import app.itinerary.ui.ShuttleBookingFragment
import app.itinerary.ui.ShuttleBookingFragment.ShuttleTripsAdapter

import stopsearch.DeleteMenuPresenter
import stopsearch.DeleteStore
import stopsearch.SearchStopsFragment.SearchStopsAdapterHolder
import stopsearch.SearchStopsSelectedListener
import stopsearch.SearchStopsSelectionEvent

import com.cytadex.commons.utils.StringUtils2

import tod.TodRideRatingRequest

import viewholders.ClickTagHolder

/**
 * Both properties are read-only vals, so an instance always runs the same branch against the same
 * target for its whole lifetime.
 */
class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {
    /**
     * The branch is chosen from action alone. The clicked view is only used by branches 12, 14,
     * 19, 23, 24 and 27, which read its context or tag or pass it on.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = target as PaymentGatewayFragmentBase
                // The PaymentGatewayFragment callback is notified before the dismissal, so
                // listeners hear of the click while the dialog still exists.
                // dismissAllowingStateLoss lets the dismissal proceed even after the host has
                // saved its state.
                fragment.notifyCallback(PaymentGatewayFragment::class.java, CytadexValueConverter(13))
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                val activity = target as CytadexActivity
                // Rebuilds the activity through the platform's recreate path, which recreates its
                // views and fragments.
                activity.recreate()
            }
            2 -> {
                val activity = target as TripNotificationCancelActivity
                // The dismiss click is tracked before finish(), while the activity is still
                // running.
                activity.trackButtonClick("trip_notification_cancellation_dismiss_clicked")
                activity.finish()
            }
            3 -> {
                val fragment = target as RateUsFragment
                // Records the close click, then dismisses the rating prompt.
                fragment.recordButtonClick("close_clicked")
                fragment.dismiss()
            }
            4 -> {
                val fragment = target as FrequentItinerarySuggestionFragment
                val viewModel = fragment.viewModel.value as SuggestionsViewModel
                val descriptor = (viewModel.locationData.value as MutableLiveData<LocationDescriptor>).d()
                if (descriptor != null) {
                    (viewModel.locationData.value as MutableLiveData<LocationDescriptor>).j(descriptor)
                }
                val searchButton = fragment.searchButton
                // Hides the search button and shows the placeholder views while the ETA is
                // recalculated. Visibility 0 is View.VISIBLE.
                searchButton.setVisibility(View.GONE)
                fragment.description.setText(R.string.ride_mode_calculating_eta)
                val placeHolderViewsList = fragment.placeHolderViewsList
                UiUtils.setViewsVisibility(0, placeHolderViewsList)
                // Each click sends two events: a BUTTON_CLICK analytics event with type and
                // provider attributes, and a marketing event named smart_card_tap that is sent
                // with the search button's context.
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "search_clicked")
                builder.putString(AnalyticsAttributeKey.PROVIDER, "suggestions_data_type_route")
                fragment.submit(builder.build())
                val tripBuilder = MarketingEvent.MarketingEventBuilder("smart_card_tap")
                tripBuilder.send(searchButton.context)
            }
            5 -> {
                // The listener is attached to the adapter, so the owning fragment is reached
                // through it. The learn-more sheet goes on the fragment's child fragment manager,
                // which ties it to that fragment.
                val fragment = (target as FavoriteLinesAdapter).fragment
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "frequent_lines_learn_more_clicked")
                fragment.submit(builder.build())
                FrequentLinesLearnMoreSheet().show(fragment.childFragmentManager, "frequent_learn_more")
            }
            6 -> {
                val fragment = target as TodRideRatingDialogFragment
                // The rating bar's float value is floored, so 3.5 stars becomes 3 and 4.9 becomes
                // 4. The same integer goes into both the request and the analytics event.
                val rating = Math.floor(fragment.ratingBar.getRating().toDouble()).toInt()
                val comment = fragment.commentView.getText().toString()
                // A request still in flight is cancelled and cleared first, so repeated submit
                // taps leave at most one pending rating request.
                if (fragment.pendingRequest != null) {
                    fragment.pendingRequest.cancel(true)
                    fragment.pendingRequest = null
                }
                fragment.setLoading(true)
                val contextReady = fragment.cytadexActivity
                val request = TodRideRatingRequest(contextReady.requestManager.createRequestContext(), fragment.rideId, rating, comment)
                val requestClass = TodRideRatingRequest::class.java
                val stringBuilder = StringBuilder()
                ProtoAdapter.appendClassName(requestClass, stringBuilder, "_")
                // The key is what appendClassName writes for the request class, followed by
                // rideId, an underscore and the rating. For example, ride 42 rated 4 ends in 42_4,
                // so rating the same ride differently gives a different key.
                val requestKey = stringBuilder.append(request.rideId).append("_").append(request.rating).toString()
                val options = RequestOptions()
                options.forceRefresh = true
                val callback = fragment.ratingCallback
                // The returned handle is kept in pendingRequest so the cancel step above can reach
                // it on the next tap.
                fragment.pendingRequest = contextReady.requestManager.sendRequest(requestKey, request, options, callback)
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "submit_rating_clicked")
                builder.putInt(AnalyticsAttributeKey.RATING, rating)
                // HAS_COMMENT is true only when StringUtils2.isEmpty reports the comment text as
                // non-empty.
                builder.putBoolean(AnalyticsAttributeKey.HAS_COMMENT, !StringUtils2.isEmpty(comment))
                fragment.reportEvent(builder.build())
            }
            7 -> {
                val fragment = target as TripPlannerFragmentBase
                fragment.submit(AnalyticsEvent(AnalyticsEventKey.SEARCH_ROUTES_CLICKED))
                // A running search animation is ended and its reference dropped before the
                // search-button callback is notified. A null animator is skipped.
                if (fragment.searchAnimator != null) {
                    fragment.searchAnimator.end()
                    fragment.searchAnimator = null
                }
                fragment.notifyCallback(TripPlannerFragmentBase.TripPlannerSearchButton::class.java, ProtoAdapter(25))
            }
            // Applies the voucher directly. This branch sends no analytics.
            8 -> (target as ZalririxAddVoucherDialogFragment).applyVoucher()
            9 -> {
                val fragment = target as ReadyFragment
                // Unlike most branches, the event is added straight to the fragment's
                // AnalyticsSink instead of going through a submit method.
                val analyticsSink = fragment.analyticsSink.value as AnalyticsSink
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "change_station_clicked")
                val event = builder.build()
                analyticsSink.addEvent(event)
                // The station chooser is shown on the parent fragment manager, not the child one.
                ChooseStationDialogFragment().show(fragment.parentFragmentManager, "stations_chooser_fragment")
            }
            10 -> {
                val view2 = target as TodAutonomousRideHeadingToPickupView
                // Forwards the click to the view as the COLOR_BAR vehicle action.
                view2.onVehicleAction(TodRideVehicleAction.COLOR_BAR)
            }
            11 -> (target as MapBottomSheetDialog).dismissAllowingStateLoss()
            12 -> {
                val fragment = target as WebPaymentAccountFragmentBase
                val context: Context = view.getContext()
                // The Intent is built with the clicked view's context, while the fragment is the
                // one that launches it.
                fragment.startActivity(Intent(context, WebPaymentAccountActivity::class.java))
            }
            13 -> {
                val activity = target as GalleryActivity
                // Delegates all the work to the gallery activity.
                activity.onActionButtonClicked()
            }
            14 -> {
                val presenter = target as DeleteMenuPresenter
                // The row's tag must be a ClickTagHolder. It supplies both the item view's context
                // and the holder's adapter position at click time.
                val tag = view.tag as ClickTagHolder
                val context = tag.itemView.context
                val adapterPosition = tag.adapterPosition
                // -1 means the holder has no current adapter position, so there is no stop to look up.
                if (adapterPosition == -1) return
                // Item and recency are looked up at click time, so they match the row's current
                // position in the list.
                val item = presenter.getItem(adapterPosition)
                val isRecent = presenter.isRecent(adapterPosition)
                val adapterHolder = presenter as SearchStopsAdapterHolder
                val fragment = adapterHolder.fragment
                // Record the clicked stop among the recent ones
                val deleteStore = DeleteStore.getInstance(context)
                // The store is loaded before the add and saved after it. The stop is recorded even
                // when the fragment turns out to be inactive below.
                deleteStore.load()
                deleteStore.recentStops.add(item.stop.getServerId())
                deleteStore.save()
                // Analytics and the selection callback run only while the fragment is active.
                // Otherwise only the recent-stop record above takes effect.
                if (fragment.isActive) {
                    val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    // When the arguments lack isSearchEnabled, it defaults to true, which selects
                    // search_stop_item_clicked.
                    builder.putString(AnalyticsAttributeKey.TYPE, if (fragment.requireArgs().getBoolean("isSearchEnabled", true)) "search_stop_item_clicked" else "stop_item_clicked")
                    builder.putString(AnalyticsAttributeKey.TRANSIT_TYPE, AnalyticsUtils.formatTransitTypes(fragment.transitTypes))
                    builder.putBoolean(AnalyticsAttributeKey.IS_RECENT, isRecent)
                    builder.putId(AnalyticsAttributeKey.SELECTED_ID, item.stop.getServerId())
                    builder.putInt(AnalyticsAttributeKey.SELECTED_INDEX, adapterPosition)
                    // SELECTED_INDEX is the raw adapter position, and NUMBER_OF_RESULTS is the
                    // adapter's item count at click time. For example, tapping the third of ten
                    // rows sends 2 and 10.
                    builder.putInt(AnalyticsAttributeKey.NUMBER_OF_RESULTS, fragment.adapter.getItemCount())
                    fragment.submit(builder.build())
                    // The selection event carries the fragment, the item and the recency flag read
                    // earlier, so listeners get the same values the analytics event reported.
                    fragment.notifyCallback(SearchStopsSelectedListener::class.java, SearchStopsSelectionEvent(fragment, item, isRecent))
                }
            }
            15 -> {
                val activity = target as UserCreationFailureActivity
                activity.submitEvent(AnalyticsEvent(AnalyticsEventKey.USER_CREATION_RETRY_CLICKED))
                val application: CytadexApplication = CytadexAppApplication.getInstance()
                // The retry intent is built first. The USER_CONTEXT entry is then invalidated in
                // the data manager before the application restarts with that intent from this
                // activity.
                val intent = activity.buildRetryIntent()
                application.dataManager.invalidate("USER_CONTEXT")
                application.restartWith(intent, activity)
            }
            // Collapses the screen rather than closing it.
            16 -> (target as ScreenFragmentBase2).setExpanded(false)
            17 -> (target as MotStationExitDialog).confirmExit()
            18 -> (target as PaymentAccountController).dismiss()
            19 -> {
                val fragment = target as ServiceAlertFragment
                // The clicked view's tag must be a ServiceAlertInfo. Its alert goes into the
                // details intent, with null as the middle argument.
                val tag = view.tag as ServiceAlertInfo
                fragment.startActivity(ServiceAlertDetailsActivity.createIntent(fragment.hostActivity, null, tag.alert))
            }
            20 -> {
                val dialog = target as ServiceAlertGotItDialog
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "got_it")
                // When the dialog has no serviceAlert, null is passed for both the category and
                // the id, and putNullableString accepts them.
                builder.putNullableString(AnalyticsAttributeKey.SERVICE_ALERT_TYPE, AnalyticsUtils.formatAlertCategory(if (dialog.serviceAlert != null) dialog.serviceAlert.status.category else null))
                builder.putNullableString(AnalyticsAttributeKey.ALERT_ID, if (dialog.serviceAlert != null) dialog.serviceAlert.id else null)
                dialog.reportEvent(builder.build())
                // The event is reported before the dialog is dismissed.
                dialog.dismissAllowingStateLoss()
            }
            21 -> {
                val fragment = target as ItineraryPurchaseFragment
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "change_filters")
                fragment.submit(builder.build())
                // The host is cast to a nullable PurchaseTicketActivity, so a missing host skips
                // the back-stack step. A host of any other type would still throw.
                val activity = fragment.hostActivity as PurchaseTicketActivity?
                if (activity != null) {
                    val supportFragmentManager = activity.getSupportFragmentManager()
                    // Go back to the first back stack entry
                    if (supportFragmentManager.K() != 0) {
                        supportFragmentManager.Y(supportFragmentManager.J(0).getId(), false)
                    }
                }
            }
            22 -> {
                val fragment = target as ShuttleBookingFragment
                val adapter = fragment.tripsList.getAdapter()
                // Continue only proceeds when the list's adapter is a ShuttleTripsAdapter with a
                // selected trip. A selectedPosition of -1 means nothing is selected, and the click
                // does nothing.
                if (adapter is ShuttleTripsAdapter) {
                    val selected = adapter.selectedPosition
                    val trip = if (selected != -1) adapter.trips[selected] else null
                    if (trip != null) {
                        val state = fragment.requireBookingState()
                        // The pattern is the one at the picker's displayed index, so index 1 picks
                        // the second pattern. Pickup and drop-off are reset to -1 so they are
                        // chosen afresh for the new trip before showNextStep.
                        state.patternId = fragment.shuttleData.patterns[fragment.patternPicker.displayedTextIndex].id
                        state.trip = trip
                        state.pickupIndex = -1
                        state.dropOffIndex = -1
                        val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                        builder.putString(AnalyticsAttributeKey.TYPE, "continue_clicked")
                        builder.putString(AnalyticsAttributeKey.TRIP_ID, trip.id)
                        fragment.submit(builder.build())
                        fragment.showNextStep()
                    }
                }
            }
            23 -> {
                val holder = target as MotQrCodeFareHolder
                // A view without a MotQrCodeActivationFare tag is ignored.
                val tag = view.tag as MotQrCodeActivationFare?
                if (tag != null) {
                    val fragment = holder.fragment
                    val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "fare_clicked")
                    builder.putId(AnalyticsAttributeKey.ID, tag.activation.id)
                    builder.putId(AnalyticsAttributeKey.ITEM_ID, tag.regionFare.region.id)
                    // The balance is the fare price converted by AnalyticsUtils.toAmountValue, and
                    // the currency code is sent as its own attribute.
                    builder.putAmount(AnalyticsAttributeKey.BALANCE, AnalyticsUtils.toAmountValue(tag.regionFare.price.amount))
                    builder.putString(AnalyticsAttributeKey.CURRENCY_CODE, tag.regionFare.price.amount.currencyCode)
                    // The fare event is submitted before activation starts. The fragment's host
                    // activity must be a MotQrCodeActivationActivity.
                    fragment.submit(builder.build())
                    (fragment.hostActivity as MotQrCodeActivationActivity).startActivation(tag, null, null, false)
                }
            }
            24 -> TicketActivationDisclaimerFragment.v1(target as TicketActivationDisclaimerFragment, view)
            25 -> {
                val dialog = target as FavoriteRouteAddedDialog
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "favorite_route_added_dialog_dismiss")
                val event = builder.build()
                // The event goes through the AnalyticsExtensions.submit helper with the dialog as
                // its receiver, and then the dialog is dismissed.
                AnalyticsExtensions.submit(dialog, event)
                dialog.dismissAllowingStateLoss()
            }
            26 -> {
                val activity = target as FeedbackFormActivity
                val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "feedback_form_select_type_clicked")
                activity.submitEvent(builder.build())
                val categoryType = activity.categoryType
                val feedbackType = activity.feedbackType
                val intent = Intent(activity, FeedbackTypeSelectionActivity::class.java)
                // Both types are cast to Parcelable so the Parcelable overload of putExtra is
                // used. 1001 is the request code the selection result comes back with.
                intent.putExtra("category_type", categoryType as Parcelable)
                intent.putExtra("feedback_type", feedbackType as Parcelable)
                activity.startActivityForResult(intent, 1001)
            }
            27 -> {
                val holder = target as HelpCenterArticleAdapterBase
                // Clicks on views without a SuggestedArticle tag, or from an adapter with no owner
                // fragment, do nothing.
                val tag = view.tag as SuggestedArticle?
                if (tag != null) {
                    val articleId = tag.id
                    val fragment = holder.ownerFragment
                    if (fragment != null) {
                        val builder = AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                        builder.putString(AnalyticsAttributeKey.TYPE, "help_center_article_clicked")
                        builder.putLong(AnalyticsAttributeKey.ID, articleId)
                        fragment.submit(builder.build())
                        val activity = fragment.hostActivity
                        val sectionName = fragment.sectionName
                        // The new fragment's arguments carry articleId as a long and
                        // ownerSectionName as a string. showFragment receives the fragment
                        // together with the flag true.
                        val bundle = Bundle()
                        bundle.putLong("articleId", articleId)
                        bundle.putString("ownerSectionName", sectionName)
                        val articleFragment = HelpCenterArticleFragment()
                        articleFragment.arguments = bundle
                        activity.showFragment(articleFragment, true)
                    }
                }
            }
            28 -> {
                val dialog = target as BaseDialogFragment
                // The value is read only after validate() succeeds. A null value also leaves the
                // dialog open, so it is dismissed only after a valid, non-null value has been
                // bundled under inputFieldValue with the dialog's request key.
                if (dialog.inputFieldView.validate()) {
                    val value = dialog.inputFieldView.readValue()
                    if (value != null) {
                        val requestKey = dialog.inputArgs().requestKey
                        p_2.a(BundleUtils.of(Pair("inputFieldValue", value)), dialog, requestKey)
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
            else -> {
                // Every action outside 0 to 28, negative values included, lands here and expects
                // the target to be a PaymentSummaryFragment.
                val fragment = target as PaymentSummaryFragment
                val builder = AlertDialogFactory.AlertDialogBuilder(fragment.requireContext())
                builder.setImage(R.drawable.img_information_sign, false)
                builder.setMessage(R.string.payment_sum_total_disclaimer)
                val gotIt = R.string.got_it
                // A zero resource id would give null button text instead of calling getText. The
                // neutral button is tagged neutralButton.
                builder.setNeutralButton(if (gotIt != 0) builder.context.getText(gotIt) else null, "neutralButton")
                // The dialog is only informational: it shows the total disclaimer with an
                // information image and a single got-it button.
                fragment.showAlertDialog(builder.build())
            }
        }
    }
}
