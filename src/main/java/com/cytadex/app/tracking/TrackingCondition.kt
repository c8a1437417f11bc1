package com.cytadex.app.tracking

import android.content.Context

/**
 * One-time hints (animations the user sees until acting on them). A condition stays valid until
 * it is marked; the mark is kept in the app's preferences.
 */
enum class TrackingCondition {
    SUPPRESS_LINE_SHORTCUT_ANIMATION,
    SUPPRESS_ITINERARY_SHORTCUT_ANIMATION,
    SUPPRESS_INTERMEDIATE_ACTION_PULSE_ANIMATION,
    SUPPRESS_TRAFFIC_ON_MAP_ANIMATION_LINE_DETAIL,
    SUPPRESS_TRAFFIC_ON_MAP_ANIMATION_ITINERARY,
    SUPPRESS_TRAFFIC_ON_MAP_ANIMATION_NEARBY_STATION,
    TRIP_PLAN_PAY_BUTTON_ANIMATION;

    fun isValid(context: Context): Boolean = !preferences(context).getBoolean(name, false)

    fun mark(context: Context) {
        preferences(context).edit().putBoolean(name, true).apply()
    }

    private fun preferences(context: Context) =
        context.getSharedPreferences("tracking_conditions", Context.MODE_PRIVATE)
}
