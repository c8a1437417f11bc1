package com.cytadex.data.tripplan.config

import kotlinx.coroutines.flow.Flow

/** What each metro's trip planner offers, from its configuration and its GTFS data. */
interface TripPlanConfigRepository {
    fun tripPlanConfig(metroId: String, metroRevision: String): Flow<TripPlanConfig2>
}
