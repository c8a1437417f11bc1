package com.cytadex.feature.tripplan.model

/** What the trip plan screen shows: the plan, the map, or the plan again after the map. */
enum class TripPlanContentUiMode {
    TRIP_PLAN, MAP, TRIP_PLAN_AFTER_MAP;

    /** Any mode but the map refines the plan. */
    fun isInRefineMode(): Boolean = this != MAP
}
