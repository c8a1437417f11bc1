/*
 * Wraps thirteen unrelated lambda bodies in one Function1 and chooses among them by the integer
 * id. The id and the captured receiver are fixed when the object is built, and each call supplies
 * one argument. Each branch casts the receiver and the argument to the types it expects, then
 * either does its side effect and returns Unit or returns a computed value. Ids 0 to 11 have their
 * own branches, and every other id, including negative ones, runs the analytics branch. A mismatch
 * between the id and the runtime types fails with ClassCastException.
 */
package app.serialization

import com.sanjuan.redtulum.R
import android.content.res.ColorStateList
import android.widget.Toast

import androidx.compose.ui.layout.Placeable

import arrivals.LineArrivals

import com.google.maps.android.compose.ComposeActionDispatcher
import com.google.maps.android.compose.ComposeMiscLambda
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.DimensionSource
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.station.SuggestionComparator
import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.app.tod.center.subscriptions.TodSubscriptionDetailsViewModel
import com.cytadex.app.tod.model.TodPassengerPinCodeActionInfo
import com.cytadex.app.tod.pincode.TodAutonomousRidePinCodeDialogFragment
import com.cytadex.commons.utils.UiUtils
import com.cytadex.commons.geo.Polygon
import com.cytadex.data.gtfs.metroareas.MetroAreaEntry
import com.cytadex.data.gtfs.metroareas.MetroAreaSource
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.network.model.ServerId
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.transit.Schedule
import com.cytadex.util.phone.ContactInfo

import app.focus.ContactPersonalInfo

import descriptors.ClassSerialDescriptorBuilder

import app.request.ErrorDialogs

import metrics.DimensionTask

import places.Place


import stoplines.LineSchedule

import analytics.AnalyticsEvent

/**
 * The receiver is the captured state that each branch casts to its own type, so it must match the
 * type that the chosen id expects.
 */
public class ActionFunction(@JvmField public val receiver: Any?, @JvmField public val id: Int) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val receiver = this.receiver
        when (id) {
            0 -> {
                val serializer = receiver as SealedClassSerializer<*>
                val builder = arg as ClassSerialDescriptorBuilder
                // Adds one descriptor element for each subclass serial name, in the map's
                // iteration order, so the element order follows serialName2Serializer.
                for ((name, elementSerializer) in serializer.serialName2Serializer) {
                    builder.element(name, elementSerializer.descriptor)
                }
                return Unit
            }
            1 -> {
                val button = receiver as SwipeButton
                // The cast is nullable, so a null color list is passed straight to setTextColor.
                val colors = arg as ColorStateList?
                button.textView.setTextColor(colors)
                return Unit
            }
            2 -> {
                val index = receiver as MetroEntityIndex
                val id = arg as ServerId
                // Returns whatever the index finds for this server id, including its absent
                // result.
                return index.find(id)
            }
            3 -> {
                val fragment = receiver as StopSuggestionFragment
                val arrivals = arg as List<LineArrivals>
                val items = ArrayList<LineSchedule>()
                // Only arrivals whose line ref resolves on this stop and whose referent is
                // non-null become items. For example, three arrivals where one line is not on the
                // stop give two items.
                for (arrival in arrivals) {
                    val ref = fragment.requireStop().findLineRef(arrival.lineId)
                    if (ref != null) {
                        val line = ref.get() ?: continue
                        items.add(LineSchedule(line, arrival.schedule))
                    }
                }
                // The fallback also runs when arrivals exist but none of them resolved to a line.
                if (items.isEmpty()) {
                    // No arrivals known: fall back to all lines of the stop without a schedule
                    val lineRefs = fragment.requireStop().lineRefs
                    items.addAll(lineRefs.map { LineSchedule(it.get(), Schedule.EMPTY) })
                }
                val comparator = Schedule.nextArrivalComparator()
                // Both choices wrap the same next-arrival comparator, and the sort setting only
                // decides which wrapper is used.
                val compare: Function2<Any?, Any?, Any?> =
                    if (fragment.sortSettings.isEnabled()) ComposeActionDispatcher(1, fragment, comparator)
                    else ComposeMiscLambda(comparator, 1)
                items.sortWith(SuggestionComparator(compare))
                val adapter = fragment.adapter
                // Replaces the whole item list and then refreshes everything, with no per-item
                // change events.
                adapter.items = items
                adapter.notifyDataSetChanged()
                return Unit
            }
            4 -> {
                (receiver as TodSubscriptionDetailsViewModel).select(arg as String)
                return Unit
            }
            5 -> {
                val fragment = receiver as TodAutonomousRidePinCodeDialogFragment
                val info = arg as TodPassengerPinCodeActionInfo?
                if (info == null) {
                    fragment.dismissAllowingStateLoss()
                } else {
                    fragment.titleView.text = info.title
                    UiUtils.setTextOrHide(fragment.instructionsView, info.instructions)
                    fragment.pinCodeView.setLength(info.pinCodeLength)
                    fragment.actionButton.text = info.actionText
                }
                return Unit
            }
            6 -> {
                val polygon = receiver as Polygon
                val place = arg as Place
                // Returns a Boolean, true when the place's location lies inside the polygon.
                return polygon.contains(place.location)
            }
            7 -> {
                val source = receiver as MetroAreaSource
                // The entry may be null, and it is paired with the source as it is.
                val entry = arg as MetroAreaEntry?
                return Pair(source, entry)
            }
            8 -> {
                val placeable = receiver as Placeable
                val scope = arg as Placeable.PlacementScope
                with(scope) {
                    // Kotlin integer division truncates toward zero, so width 41 and height 30
                    // place the item at (-20, 15).
                    placeable.place(-placeable.width / 2, placeable.height / 2)
                }
                return Unit
            }
            9 -> {
                val activity = receiver as PaymentAccountAddContactActivity
                val result = arg as Result<*>
                if (result.isSuccess) {
                    // Only reached on success, where getOrNull holds the ContactInfo value.
                    val contact = result.getOrNull() as ContactInfo
                    val info = ContactPersonalInfo(
                        contact.name,
                        contact.phoneNumber,
                        contact.countryCode,
                        contact.nationalNumber.toString(),
                        contact.email,
                        null
                    )
                    // Every listener gets the same info object, in the order getContactListeners
                    // returns them.
                    for (listener in activity.getContactListeners()) {
                        listener.onContactSelected(info)
                    }
                } else {
                    // On failure no listener is called, and the user only sees the error toast.
                    Toast.makeText(activity, R.string.general_error_title, Toast.LENGTH_LONG).show()
                }
                return Unit
            }
            10 -> {
                val activity: CytadexActivity = receiver as PaymentAccountContactDetailsActivity
                val result = arg as Result<*>
                // A success does nothing here, and only a failure opens the error dialog built
                // from its exception.
                if (result.isFailure) {
                    activity.showAlertDialog(ErrorDialogs.create(activity, null, result.exceptionOrNull()))
                }
                return Unit
            }
            11 -> {
                val source = receiver as DimensionSource
                val dimension = arg as String
                // Always returns a single-element list.
                return listOf(DimensionTask(source, dimension))
            }
            else -> {
                // The receiver is the nullable type label that is put into the TYPE attribute of a
                // button-click event.
                val type = receiver as String?
                val listener = arg as ItineraryLegsView.Listener
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, type)
                val event = builder.build()
                listener.reportEvent(event)
                return Unit
            }
        }
    }
}
