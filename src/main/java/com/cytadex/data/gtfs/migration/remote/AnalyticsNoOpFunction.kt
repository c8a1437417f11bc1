package com.cytadex.data.gtfs.migration.remote

import com.cytadex.analytics.AnalyticsFlowKey
import kotlinx.serialization.json.JsonArray

/**
 * Suppliers of fixed values that several callers share, picked by [id]: the flow keys of the
 * itineraries (2) and trip plan preferences (3) screens, and the JSON array's descriptor (13) that
 * the JSON element descriptor defers to. [T] is the type the caller asks for.
 */
class AnalyticsNoOpFunction<T>(private val id: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (id) {
        2 -> AnalyticsFlowKey.ITINERARIES_ACTIVITY
        3 -> AnalyticsFlowKey.TRIP_PLAN_PREFERENCES_ACTIVITY
        13 -> JsonArray.serializer().descriptor
        else -> throw IllegalArgumentException("No supplier $id")
    } as T
}
