/*
 * Wraps one deferred call as a function object that holds an integer selector and two untyped
 * values, and runs the call only when invoked. invoke casts the two values to the types the chosen
 * branch expects and calls through to it. Branches that act only for their side effects return
 * Unit, and the others return the callee's result. A caller must pair each selector with values of
 * the right types.
 */
package app.braze.bridge

import activities.ActivityStarter
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.serialization.ClassSerializer
import broadcast.Broadcasts
import builders.DeferredBuilderCall
import com.braze.Braze
import com.braze.models.Banner
import com.braze.models.outgoing.BrazeProperties
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazePushReceiver
import com.braze.ui.actions.UriAction
import com.cytadex.app.accessibility.AccessibilityBridgeImpl
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.app.tripplanner.TripPlanBridgeImpl
import com.cytadex.data.gtfs.metroareas.MetroAreaItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.mediation.AdMediationException
import descriptors.Descriptor
import descriptors.DescriptorBuilders
import descriptors.DescriptorKind
import events.ScreenEvent
import items.ListItem
import collections.ListUtils
import java.util.ArrayList

// Runs one of several deferred calls, chosen by [selector], on the two captured values.
class DeferredActionDispatch(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {
    /**
     * The impl argument is not stored. Only the activity and the list are captured, under selector
     * 4, so invoking this instance opens the itinerary comparison screen.
     */
    constructor(
        impl: TripPlanBridgeImpl,
        activity: FragmentActivity,
        list: ArrayList<*>,
    ) : this(
        4, activity, list
    )

    /**
     * All casts happen here, so a mismatched pair fails with ClassCastException at invoke time,
     * not at construction. For example, selector 3 with a String as first throws on the cast to
     * AccessibilityBridgeImpl.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> com.braze.managers.h_2.a(
            first as String,
            second as Banner,
        )
        // Builds a structure descriptor with an empty descriptor array, and wraps the serializer
        // in a DeferredBuilderCall with code 2 instead of using it now.
        1 -> DescriptorBuilders.build(
            first as String,
            DescriptorKind.Structure.INSTANCE,
            arrayOf<Descriptor>(),
            DeferredBuilderCall(second as ClassSerializer, 2),
        )
        2 -> BrazePushReceiver.y(
            first as String,
            second as Intent,
        )
        // The receiver is unregistered through the impl's context, and Unit is returned so that
        // every branch yields a value.
        3 -> {
            val impl = first as AccessibilityBridgeImpl
            val receiver = second as BroadcastReceiver
            Broadcasts.unregisterReceiver(impl.context, receiver)
            Unit
        }
        4 -> {
            val activity = first as FragmentActivity
            val list = second as ArrayList<*>
            // The list is copied into an ArrayList through ListUtils before it is attached under
            // the "itineraries" key. The intent is then started from the same activity.
            val intent = Intent(activity, ItineraryCompareOnMapActivity::class.java)
            intent.putParcelableArrayListExtra("itineraries", ListUtils.toArrayList(list))
            ActivityStarter.start(activity, intent)
            Unit
        }
        // The cast to MetroAreaItem checks the argument before the captured callback receives it.
        5 -> {
            (first as Function1<Any, Unit>).invoke(
                second as MetroAreaItem,
            )
            Unit
        }
        // The selected list item is wrapped in a ScreenEvent.ItemSelected, so the callback gets an
        // event rather than the raw item.
        6 -> {
            val onEvent = first as Function1<Any, Unit>
            val item = second as ListItem
            onEvent(ScreenEvent.ItemSelected(item))
            Unit
        }
        7 -> AdMediationException.describeCause(
            first as AdMediationException,
            second as Throwable,
        )
        8 -> {
            val value = first as String
            BrazeNotificationPayload.i(
                second as Bundle,
                value,
            )
        }
        9 -> Braze.w0(
            first as Intent,
            second as com.braze.Braze,
        )
        10 -> Braze.g1(
            first as String,
            second as BrazeProperties,
        )
        // Only the itinerary field of the result item reaches the callback, not the item itself.
        11 -> {
            (first as Function1<Any, Unit>).invoke(
                (second as TripPlanResultItem.NoGroupingResultItem).itinerary,
            )
            Unit
        }
        // Only the group field of the show-more item reaches the callback.
        12 -> {
            (first as Function1<Any, Unit>).invoke(
                (second as TripPlanResultItem.ShowMoreResultItem).group,
            )
            Unit
        }
        // Any selector outside 0 to 13, negatives included, falls through to the final branch,
        // which expects a Class and a value.
        13 -> UriAction.g(
            first as Uri,
            second as Bundle,
        )
        else -> com.braze.events.d_2.b(
            first as Class<*>,
            second as Any?,
        )
    }
}
