/*
 * Holds one trip plan snapshot: id, section config, per-section results and completion flag.
 */
package com.cytadex.data.tripplan.full

import androidx.collection.ArrayMap

data class FullTripPlan(
    val id: String,
    val config: TripPlanConfig,
    val resultsBySectionId: ArrayMap<String, MutableList<Any?>>,
    val isRequestFinished: Boolean
)
