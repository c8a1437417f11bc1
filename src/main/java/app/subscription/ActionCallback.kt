/*
 * One listener class stands in for several callback interfaces, carrying three captured values
 * whose meaning depends on the interface called and on type. Fragment results, component creation
 * and conversion ignore type. Completion and success switch on it, casting the captured values to
 * the types each branch expects. A wrong combination of type and values fails at the casts with a
 * ClassCastException.
 */
package app.subscription

import activation.ActivationRequestInfo
import analytics.AnalyticsEvent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import app.base.MetroContext
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.app.tod.bookingflow.model.FailureReason
import com.cytadex.app.tod.bookingflow.model.TodBookingDropOffLocationState
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.itinerary.ItineraryProtocol
import com.cytadex.map.MarkerZoomStyle
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.search.SearchAction
import com.cytadex.search.SearchLocationActivity
import com.cytadex.ticketing.activation.BaseTicketActivationActivity
import com.cytadex.transit.LocationDescriptor
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLeg
import components.ComponentContainer
import components.ComponentFactory
import components.Qualified
import config.AppConfiguration
import core.AppInstance
import dependencies.DependencyProvider
import executors.DefaultExecutors
import logging.Logger
import app.ui.callbacks.LocationMarkerHandler
import marketing.MarketingEvent
import app.callbacks5.MotActivationSuggestionsFragment
import mot.MotNoSuggestionsFragment
import app.analytics.ItemIdHolder
import ticketing.TicketActivationHelper
import tracking.MarketingTracker
import collections.CollectionUtils
import collections.Converter
import java.util.concurrent.Executor

/**
 * Shared callback for several listener kinds; [type] selects the behavior of the
 * success and completion callbacks, and [first], [second] and [third] hold the captured values.
 */
public class ActionCallback(
    @JvmField public val first: Any?,
    @JvmField public val second: Any?,
    @JvmField public val third: Any?,
    @JvmField public val type: Int,
) : FragmentResultListener, OnSuccessListener<Any?>, ComponentFactory<Any>, Converter<Any?, Any?>, OnCompleteListener<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // The request key and result bundle are ignored; the captured handler restarts the
        // freemium trial with the captured activity and continuation.
        val handler = first as FreemiumPackageHandler
        val activity = second as FragmentActivity
        val continuation = third as () -> Unit
        handler.startFreemiumTrial(activity, continuation)
    }

    /**
     * The three captured qualifiers select three executors from the container, and they are passed
     * to DefaultExecutors in first, second, third order.
     */
    override fun create(container: ComponentContainer): Any {
        val firstExecutor = first as Qualified<*>
        val secondExecutor = second as Qualified<*>
        val thirdExecutor = third as Qualified<*>
        return DefaultExecutors(
            container.get(AppInstance::class.java),
            container.getProvider(DependencyProvider::class.java),
            container.get(firstExecutor) as Executor,
            container.get(secondExecutor) as Executor,
            container.get(thirdExecutor) as Executor,
        )
    }

    /**
     * Each wait-to-line leg is converted with the same captured context, configuration and entity
     * index.
     */
    override fun convert(from: Any?): Any? {
        val metroContext = first as MetroContext
        val config = second as AppConfiguration
        val metroEntities = third as MetroEntityIndex
        return ItineraryProtocol.convertWaitToLineLeg(metroContext, config, from as MVWaitToLineLeg, metroEntities)
    }

    override fun onComplete(task: Task<Any?>) {
        when (type) {
            // task.exception is passed as it is, and it is null when the task succeeded.
            5 -> {
                val helper = first as TicketActivationHelper
                val requestInfo = second as ActivationRequestInfo
                val activity = third as BaseTicketActivationActivity
                helper.handleActivationResult(task.exception, requestInfo, activity)
            }
            else -> {
                val viewModel = first as TodBookingOrderViewModel
                val location = second as TodLocation
                val descriptor = third as LocationDescriptor
                // A successful task supplies its own FailureReason, which may be null. A failed
                // task gives FailureReason.NONE.
                val reason = if (task.isSuccessful) task.result as FailureReason? else FailureReason.NONE
                val state = TodBookingDropOffLocationState(reason, location, descriptor)
                // Loading is cleared before the new drop-off state is posted.
                viewModel.loading.k(false)
                viewModel.dropOffLocationState.k(state)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (type) {
            1 -> {
                val activity = first as SearchLocationActivity
                val item = second as ItemIdHolder
                val action = third as SearchAction
                // A null result reaches onLocationResolved as a null descriptor.
                val descriptor = result as LocationDescriptor?
                activity.onLocationResolved(item.id, descriptor, action)
            }
            3 -> {
                val fragment = first as MotActivationSuggestionsFragment
                val metroContext = second as MetroContext
                val view = third as RecyclerView
                val list = result as List<*>?
                Logger.debug("MotQrCodeSuggestionsSelectionFragment", "onSuggestions: %s", list)
                // A null or empty suggestion list replaces the screen with
                // MotNoSuggestionsFragment, and no analytics or marketing event is sent.
                if (CollectionUtils.isEmpty(list)) {
                    val activity = fragment.activationActivity
                    activity.showFragment(MotNoSuggestionsFragment(), "trip", false)
                } else {
                    val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    eventBuilder.putStringAttribute(AnalyticsAttributeKey.TYPE, "mot_suggestions_impression")
                    // The same list size is sent as the analytics count and as the marketing
                    // number_of_items.
                    eventBuilder.putIntAttribute(AnalyticsAttributeKey.COUNT, list!!.size)
                    fragment.submitAnalyticsEvent(eventBuilder.build())
                    val marketingBuilder = MarketingEvent.Builder("recent_rides_view")
                    marketingBuilder.putInt(list.size, "number_of_items")
                    val marketingEvent = marketingBuilder.build()
                    MarketingTracker.track(fragment.requireContext(), fragment, marketingEvent)
                    // Content is marked ready before the adapter is attached.
                    fragment.markContentReady()
                    view.adapter = fragment.SuggestionsAdapter(metroContext, list)
                }
            }
            else -> {
                // Every type other than 1 and 3 lands here, and the result must be a
                // MarkerZoomStyle.
                val handler = first as LocationMarkerHandler
                val descriptor = second as LocationDescriptor
                val location = third as LatLonE6
                val style = result as MarkerZoomStyle
                // The descriptor is passed for both of the first two marker arguments, and the
                // camera then moves to the captured location.
                handler.mapFragment.addMarker(descriptor, descriptor, style)
                handler.moveCamera(location, descriptor.title)
            }
        }
    }
}
