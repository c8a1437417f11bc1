/*
 * Packs thirteen unrelated callbacks into one Function1. invoke picks a branch by kind, casts
 * receiver and value to the types that branch expects, and acts on them. Kinds 0 to 3 update
 * screens and send analytics. Kind 4 hands loaded data to a map. Kinds 5 to 8 act on a client, a
 * response body or two other receivers. Kinds 9 to 11 and the fallback return a computed value.
 * Pairing a kind with arguments of other types fails with ClassCastException at the first cast.
 */
package com.cytadex.app.home.dashboard.suggestions

import analytics.AnalyticsEvent
import analytics.LifecycleCallbackObserver

import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.braze.storage.h0_2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.app.stoparrivals.TripsUpdateResult
import com.cytadex.app.tod.shuttle.booking.TodShuttleBookingInfo
import com.cytadex.app.tod.shuttle.booking.subscriptionenroll.TodShuttleBookingSubscriptionEnrollDialogFragment
import com.cytadex.app.tod.shuttle.booking.subscriptionenroll.TodShuttleBookingSubscriptionEnrollState
import com.cytadex.app.tod.shuttle.model.TodShuttlePattern
import com.cytadex.app.tod.shuttle.model.TodShuttleSchedule
import com.cytadex.app.tod.shuttle.model.TodShuttleStop
import com.cytadex.app.tod.shuttle.model.TodShuttleTrip
import com.cytadex.app.tod.shuttle.model.TodSubscriptionEnroll
import com.cytadex.app.tod.shuttle.model.TodSubscriptionProposal
import com.cytadex.app.tod.shuttle.model.TodTripOrder
import com.cytadex.app.tod.shuttle.model.TodWeeklySubscriptionEnroll
import com.cytadex.app.tod.shuttle.model.TodWeeklySubscriptionProposal
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.data.accessibility.preferences.AccessibilityPreferences
import com.cytadex.data.favorites.stop.FavoriteEntity
import com.cytadex.domain.favorites.locations.FavoriteLocationsStore
import com.cytadex.map.MapFragment
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.payment.contacts.model.PaymentAccountContactScreenSettings
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.transit.LocationDescriptor
import com.cytadex.util.CurrencyAmount
import com.cytadex.util.time.TimeFormatter
import com.sanjuan.redtulum.R

import converters.FavoriteConverters

import dialogs.AlertDialogFragment

import app.request.ErrorDialogs

import events.CustomEvent

import favorites.FavoritesRepository

import io.ktor.client.HttpClient

import kotlinx.coroutines.g0_2
import kotlinx.coroutines.l1_2
import kotlinx.coroutines.v0_2

import locations.LocationResolver

import mapdata.MapData

import okhttp3.ResponseBody

import utils.LoadResult
import utils.Preconditions

/**
 * Function that runs one of several callbacks, selected by [kind], on [receiver].
 */
class SuggestionsLambda(val receiver: Any?, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Returns Unit from most branches, null from kind 4, and the produced value from kinds 9, 10,
     * 11 and the fallback. Kinds 6, 7, 8 and the fallback ignore value.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0: value maps each suggestion result to its load duration. Each result
                // yields one event of its own, and one summary event follows at the end.
                val fragment = receiver as SuggestionsSectionFragment
                @Suppress("UNCHECKED_CAST")
                val durations = value as Map<SuggestionResult, Float>
                // A single card needs neither the pager indicator nor the page decoration
                if ((fragment.adapter.items as List<*>).size == 1) {
                    fragment.indicator.visibility = View.GONE
                    val decoration: RecyclerView.m_2 =
                        if (fragment.usePrimaryDecoration) fragment.primaryDecoration else fragment.secondaryDecoration
                    fragment.viewPager.j.f0(decoration)
                }
                val loadedNames = ArrayList<String>()
                for ((key, duration) in durations) {
                    // A successful result logs DATA_LOADED with its data type and duration and
                    // adds its name to loadedNames. A failed result logs EXPERIMENT_DATA instead,
                    // with SUCCESS false and no duration.
                    if (key.isSuccess) {
                        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.DATA_LOADED)
                        builder.putString(AnalyticsAttributeKey.TYPE, key.dataType)
                        builder.putFloat(AnalyticsAttributeKey.DURATION, duration)
                        // Every event here is handed to LifecycleCallbackObserver together with
                        // the fragment and Lifecycle.State.RESUMED, not submitted directly.
                        LifecycleCallbackObserver.observeComponent(fragment, Lifecycle.State.RESUMED, builder.build())
                        loadedNames.add(key.name)
                        continue
                    }
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EXPERIMENT_DATA)
                    builder.putString(AnalyticsAttributeKey.TYPE, key.name)
                    builder.putBoolean(AnalyticsAttributeKey.IS_EMPTY, key.isEmpty)
                    builder.putFloat(AnalyticsAttributeKey.DISTANCE, key.distance.toFloat())
                    builder.putBoolean(AnalyticsAttributeKey.SUCCESS, false)
                    LifecycleCallbackObserver.observeComponent(fragment, Lifecycle.State.RESUMED, builder.build())
                }
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.DATA_LOADED)
                builder.putString(AnalyticsAttributeKey.TYPE, "suggestions_result")
                builder.putBoolean(AnalyticsAttributeKey.IS_FIRST_TIME, !fragment.wasLoadedBefore)
                // The total sums every duration, failures included, while the query string lists
                // only the successes. For {A success 1.5, B failed 0.5} it records 2.0 and "A". An
                // empty map gives 0.0 and an empty string.
                builder.putFloat(AnalyticsAttributeKey.DURATION, durations.values.sum())
                builder.putString(AnalyticsAttributeKey.RESULTS_QUERY_STRING, loadedNames.joinToString(","))
                LifecycleCallbackObserver.observeComponent(fragment, Lifecycle.State.RESUMED, builder.build())
                return Unit
            }
            1 -> {
                // Kind 1: an empty arrival list stops the trips tracker and shows a dialog that is
                // not cancelable, so only the OK button closes it. Otherwise the map and the pager
                // show the new arrivals.
                val activity = receiver as StopArrivalsActivity
                val result = value as TripsUpdateResult
                if (result.stopArrivals.isEmpty()) {
                    activity.tripsTracker.stop()
                    activity.submit(AnalyticsEvent(AnalyticsEventKey.TRIP_ON_MAP_NO_LINES_POPUP_SHOWN))
                    val builder = AlertDialogFragment.Builder(activity)
                    builder.tag("empty_results_dialog_tag")
                    builder.image(R.drawable.img_empty_warning, false)
                    builder.title(R.string.live_location_no_result_popup_title)
                    builder.message(R.string.live_location_no_result_popup_message)
                    builder.positiveButton(R.string.action_ok)
                    builder.cancelable(false)
                    activity.showAlertDialog(builder.build())
                } else {
                    val mapHelper = activity.mapHelper
                    val pageChangeCallback: ViewPager2.OnPageChangeCallback = activity.pageChangeCallback
                    // The map gets the update even when the pager adapter is of another type. In
                    // that case the pages stay as they were.
                    mapHelper.showTripsUpdate(result)
                    val adapter = activity.viewPager.adapter
                    if (adapter is StopArrivalsActivity.StopArrivalsAdapter) {
                        // Detach while the pages are replaced, then attach again
                        activity.pagerIndicator.c()
                        activity.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
                        val items = adapter.items
                        items.clear()
                        items.addAll(result.stopArrivals)
                        adapter.notifyDataSetChanged()
                        val viewPager = activity.viewPager
                        // Keeps the current page inside the new list: at page 4 with 3 new items
                        // it moves to page 2. The range 0..size-1 is valid because this branch
                        // runs only for a non-empty result.
                        viewPager.currentItem = viewPager.currentItem.coerceIn(0, items.size - 1)
                        activity.viewPager.registerOnPageChangeCallback(pageChangeCallback)
                        activity.pagerIndicator.attachToPager(activity.viewPager, pf0.f_2())
                    }
                }
                return Unit
            }
            2 -> {
                // Kind 2: a null state closes the dialog. dismissAllowingStateLoss does not throw
                // if the fragment state was already saved.
                val fragment = receiver as TodShuttleBookingSubscriptionEnrollDialogFragment
                val state = value as TodShuttleBookingSubscriptionEnrollState?
                if (state == null) {
                    fragment.dismissAllowingStateLoss()
                } else {
                    val tripOrder: TodTripOrder = state.tripOrder
                    val bookingInfo: TodShuttleBookingInfo = state.bookingInfo
                    val selectedTrip: TodShuttleTrip = bookingInfo.selectedTrip
                    val pattern: TodShuttlePattern = selectedTrip.pattern
                    val stops: List<TodShuttleStop> = pattern.stops
                    fragment.patternNameView.text = pattern.name
                    // The first and last stops serve as origin and destination, so the pattern
                    // needs at least one stop. With a single stop, both views show the same name.
                    fragment.patternOrgDstView.setTitle(stops[0].name)
                    fragment.patternOrgDstView.setSubtitle(stops[stops.size - 1].name)
                    val context: Context = fragment.requireContext()
                    val schedule: TodShuttleSchedule = selectedTrip.schedule
                    val timeIndex = bookingInfo.selectedTimeIndex
                    val times = schedule.times
                    // The selected time index is checked against 0..times.size-1 before times is
                    // read.
                    Preconditions.checkInRange(0, times.size - 1, timeIndex, "index")
                    val time = times[timeIndex]
                    fragment.pickupTimeView.setAccessoryText(TimeFormatter.formatTime(context, time))
                    val price: CurrencyAmount? = tripOrder.price
                    fragment.rideFareView.setAccessoryText(price.toString())
                    val proposal: TodSubscriptionProposal = tripOrder.subscription.proposal
                    // Only a weekly proposal offers valid days. Any other proposal type leaves
                    // none.
                    fragment.daysOfWeekPickerView.setValidDaysOfWeek(
                        if (proposal is TodWeeklySubscriptionProposal) proposal.daysOfWeek.days else emptySet()
                    )
                    val enroll: TodSubscriptionEnroll? = state.subscriptionEnroll
                    // Days already picked in the view take priority. A weekly enroll's days fill
                    // in only when nothing is picked: picked {} with enroll days {d1, d2} gives
                    // {d1, d2}, while picked {d3} stays {d3}. Any other enroll type leaves the
                    // pick unchanged.
                    var selectedDays = fragment.daysOfWeekPickerView.selectedDays
                    if (enroll is TodWeeklySubscriptionEnroll) {
                        selectedDays = if (selectedDays.isEmpty()) enroll.daysOfWeek.days else selectedDays
                    }
                    fragment.daysOfWeekPickerView.setSelectedDays(selectedDays)
                }
                return Unit
            }
            3 -> {
                // Kind 3: value is a Result. On success it sends a contact_added_se event, then
                // finishes the activity unless approval screen settings exist. In that case it
                // logs an impression and shows a dialog built from those settings.
                val activity = receiver as PaymentAccountAddContactActivity
                val result = value as Result<*>
                if (result.isSuccess) {
                    val settings: PaymentAccountContactSettings = activity.paymentSettings
                    val eventBuilder = CustomEvent.Builder("contact_added_se")
                    eventBuilder.put(settings.paymentContext, "payment_context")
                    eventBuilder.send(activity)
                    val screenSettings: PaymentAccountContactScreenSettings? =
                        activity.paymentSettings.approvalScreenSettings
                    if (screenSettings == null) {
                        activity.finish()
                    } else {
                        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                        builder.putString(AnalyticsAttributeKey.TYPE, "contact_approval_request_sent_popup_impression")
                        builder.putString(AnalyticsAttributeKey.PAYMENT_CONTEXT, activity.paymentSettings.paymentContext)
                        activity.submit(builder.build())
                        val dialogBuilder = AlertDialogFragment.Builder(activity)
                        dialogBuilder.tag("add_contact_dialog_tag")
                        dialogBuilder.image(screenSettings.image, false)
                        dialogBuilder.title(screenSettings.title)
                        dialogBuilder.message(screenSettings.message)
                        dialogBuilder.positiveButton(screenSettings.positiveButton)
                        dialogBuilder.negativeButton(screenSettings.negativeButton)
                        activity.showAlertDialog(dialogBuilder.build())
                    }
                } else {
                    // On failure, the error dialog is built from the Result's exception.
                    activity.showAlertDialog(ErrorDialogs.create(activity, null, result.exceptionOrNull()))
                }
                return Unit
            }
            4 -> {
                // Kind 4: only a successful load with non-null data reaches the map delegate.
                // Failures and null data are dropped without notice, and this branch returns null.
                val fragment = receiver as MapFragment
                val loadResult = value as LoadResult
                if (loadResult.isSuccess) {
                    val data = loadResult.value
                    if (data != null) {
                        fragment.mapDelegate.setData(data as MapData)
                    }
                }
                return null
            }
            5 -> {
                // Kind 5 acts only when a non-null Throwable is passed. A null value does nothing.
                val client = receiver as HttpClient
                if (value as Throwable? != null) {
                    g0_2.b(client.a, null)
                }
                return Unit
            }
            6 -> {
                // Kind 6 accepts a null body and skips it.
                val body = receiver as ResponseBody?
                body?.close()
                return Unit
            }
            7 -> {
                (receiver as l1_2).c()
                return Unit
            }
            8 -> {
                (receiver as v0_2).dispose()
                return Unit
            }
            // Kind 9 passes the receiver and the value, which must be a String, to h0_2.a and
            // returns its result.
            9 -> return h0_2.a(receiver as h0_2, value as String)
            10 -> {
                // Kind 10 turns a stored favorite entry into a FavoriteLocation. It resolves the
                // location through the repository's context and maps the source, and the third
                // argument here is always null.
                val mapper = receiver as FavoritesRepository.LocationsMapper
                val entry = value as FavoriteLocationsStore.Entry
                val context: Context = mapper.repository.context
                val favorite: FavoriteEntity = entry.favorite
                val descriptor: LocationDescriptor = FavoriteConverters.toLocationDescriptor(context, favorite.location)
                val source: FavoriteSource = FavoriteConverters.toFavoriteSource(favorite.source)
                return FavoriteLocation(descriptor, source, null)
            }
            // Kind 11 returns whatever the callback's onResolved gives for the descriptor.
            11 -> return (receiver as LocationResolver.Callback).onResolved(value as LocationDescriptor)
            // Used when the stored data is corrupted
            else -> return receiver as AccessibilityPreferences
        }
    }
}
