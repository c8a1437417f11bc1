package com.cytadex.feature.tripplan.model

/** The time shortcuts that the trip plan screen offers, as the metro's configuration lists them. */
enum class TripPlanTimeQuickAction {
    DEPART_NOW, DEPART_AT, ARRIVE_BY, TAKE_LAST_LINE;

    /** The action's analytics type, as the time menu reports it. */
    val analyticsConst: String get() = name.lowercase()
}
