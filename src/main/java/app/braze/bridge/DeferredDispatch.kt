/*
 * Wraps one deferred call as a function object that holds an integer selector and two untyped
 * values, and casts them only when invoked. Several branches report analytics events or forward an
 * event to a captured callback. Others open a database connection or pass the values straight to
 * library calls. Branches run for their side effects return Unit, so every selector yields a
 * value.
 */
package app.braze.bridge

import android.os.Bundle
import app.analytics.flow.AnalyticsEventReporter
import com.braze.configuration.CachedConfigurationProvider
import com.braze.models.push.BrazeNotificationPayload
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.cytadex.app.subscription.premium.packages.traffic.TrafficOnMapEntryPointHelper
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.history.collection.HistoryCollectionEvent
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanItemUiState
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import analytics.AnalyticsEvent

// Runs one of several deferred calls, chosen by [selector], on the two captured values.
class DeferredDispatch(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> com.braze.managers.s0_2.a(
            first as com.braze.events.internal.t_2,
            second as com.braze.managers.o0_2,
        )
        1 -> {
            val connection = (first as androidx.room.g_2.a_2).a(second as String)
            sqlite.SqlStatements.execute(connection, "PRAGMA query_only = 1")
            connection
        }
        // The button helper is asked to update the given floating action button with true as its
        // second argument.
        2 -> {
            (first as TrafficOnMapEntryPointHelper).updateButton(second as ExtendedFloatingActionButton, true)
            Unit
        }
        3 -> {
            val onEvent = first as Function1<HistoryCollectionEvent, Unit>
            val item = second as HistoryTripPlanItemUiState
            // Only the item's id goes into the ItemClick event, not the whole UI state.
            onEvent(HistoryCollectionEvent.ItemClick(item.id))
            Unit
        }
        // The click event is reported before the state flips to true. The event carries the type
        // "trip_plan_max_walking_time_clicked".
        4 -> {
            val reporter = first as AnalyticsEventReporter
            val state = second as androidx.compose.runtime.MutableState<Boolean>
            val key = AnalyticsEventKey.BUTTON_CLICK
            val builder = AnalyticsEvent.AnalyticsEventBuilder(key)
            builder.put(AnalyticsAttributeKey.TYPE, "trip_plan_max_walking_time_clicked")
            val event = builder.build()
            reporter.report(event)
            state.value = true
            Unit
        }
        // Reports an event that was built elsewhere, unchanged.
        5 -> {
            (first as AnalyticsEventReporter).report(second as AnalyticsEvent)
            Unit
        }
        6 -> {
            val value = first as String
            BrazeNotificationPayload.j(
                second as Bundle,
                value,
            )
        }
        7 -> com.braze.requests.d_2.a(
            first as com.braze.requests.d_2,
            second as List<*>,
        )
        // Only the banner field of the result item reaches the callback.
        8 -> {
            (first as Function1<Any, Unit>).invoke(
                (second as TripPlanResultItem.TodBannerResultItem).banner,
            )
            Unit
        }
        // Unlike the other branches, the second value is passed on without a cast. Any selector
        // outside 0 to 9 reaches the final branch, which expects a Class and a Set.
        9 -> {
            val key = first as String
            CachedConfigurationProvider.d(
                second,
                key,
            )
        }
        else -> com.braze.events.b_2.a(
            first as Class<*>,
            second as Set<*>,
        )
    }
}
