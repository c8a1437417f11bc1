/*
 * Packs one of nine callbacks behind a no-argument function: id picks the branch, and invoke casts
 * first and second to the types that branch expects before running it. Branches 0 and 1 forward a
 * route-type selection or an action and return Unit, branch 2 returns a stop notification request,
 * and branch 4 returns a map from JSON suggested names to element indices. The other branches hand
 * the values to Braze library calls. A value of the wrong type for the chosen branch fails at the
 * cast.
 */
package com.cytadex.feature.tripplan.preferences

import action.Action
import android.app.Activity
import android.content.Intent
import com.braze.Braze
import com.braze.BrazeUser
import com.cytadex.app.actions.notifications.StopNotificationRequest
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.transit.TransitStop
import dispatcher.ActionDispatcher
import kotlin.collections.CollectionsKt
import kotlin.collections.k0_2
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.internal.JsonException
import lineschedule.LineScheduleItem
import org.json.JSONArray

/** Runs one of several bundled callbacks, chosen by [id], on the two captured values. */
class CaseInvoker(
    val id: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (id) {
        0 -> {
            // The callback receives the selection wrapped in RouteTypeSelected, and its own result
            // is dropped in favour of Unit.
            val callback = first as (Any?) -> Any?
            val type = second as TripPlanRouteType
            callback(RouteTypeSelected(type))
            Unit
        }
        1 -> {
            (first as ActionDispatcher).dispatch(second as Action)
            Unit
        }
        2 -> {
            val stop = first as TransitStop
            val item = second as LineScheduleItem
            // Only the item's line is kept; the rest of the schedule item is not passed on.
            StopNotificationRequest(stop, item.line)
        }
        3 -> com.braze.requests.d_2.a(first as com.braze.requests.d_2, second as JSONArray)
        4 -> {
            val descriptor = first as de0.f_2
            val json = second as ge0.a_2
            // Maps each suggested name to the index of the element that declares it, in insertion
            // order.
            val nameIndices: MutableMap<String, Int> = LinkedHashMap()
            val configuration = json.a
            kotlinx.serialization.json.internal.b0_2.d(descriptor, json)
            val elementCount = descriptor.h()
            for (i in 0 until elementCount) {
                val matching = ArrayList<Any?>()
                for (annotation in descriptor.j(i)) {
                    if (annotation is ge0.u_2) {
                        matching.add(annotation)
                    }
                }
                val jsonNames = CollectionsKt.d0(matching) as ge0.u_2?
                if (jsonNames != null) {
                    val suggested = jsonNames.names()
                    if (suggested != null) {
                        for (name in suggested) {
                            // Picks the word used in the error message: "enum value" when
                            // descriptor.e() equals de0.k_2.b_2.a, otherwise "property".
                            val entity = if (descriptor.e() == de0.k_2.b_2.a) "enum value" else "property"
                            // Example: if elements 0 and 2 both suggest "id", the map first stores
                            // id to 0, then element 2 throws naming both elements; a name repeated
                            // within one element's own list also throws.
                            if (nameIndices.containsKey(name)) {
                                throw JsonException(
                                    "The suggested name '$name' for $entity ${descriptor.i(i)} is already one of the names for $entity " +
                                        "${descriptor.i((k0_2.e(name, nameIndices) as Number).toInt())} in $descriptor"
                                )
                            }
                            nameIndices[name] = i
                        }
                    }
                }
            }
            if (nameIndices.isEmpty()) k0_2.d() else nameIndices
        }
        5 -> Braze.M(first as Intent, second as Braze)
        6 -> Braze.m0(first as Activity, second as Braze)
        // The values are passed in reverse order, second before first.
        7 -> BrazeUser.i(second, first as String)
        else -> com.braze.triggers.managers.a_2.a(first as Ref.ObjectRef<*>, second as String)
    }
}
