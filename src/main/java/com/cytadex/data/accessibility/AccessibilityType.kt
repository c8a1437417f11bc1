package com.cytadex.data.accessibility

/**
 * The accessibility choices a metro's configuration can offer the user.
 */
enum class AccessibilityType {
    TRIP_PLAN_ACCESSIBILITY_ROUTES,
    TRIP_PLAN_HIDE_MICRO_MOBILITY,
    TRIP_PLAN_TRAIN_ASSISTANCE,
    SERVICES_NOTIFY_DRIVER,
}
