/*
 * Lists the enabled, disabled, failure, permission and settings states a position provider
 * reports.
 */
package com.zalririx.sdk.internal.domains

enum class PositionProviderStatus {
    ENABLED, DISABLED, FAILED, NO_PERMISSION, RESOLUTION_REQUIRED, SETTINGS_CHANGE_UNAVAILABLE, LOCATION_DISABLED, SETTINGS_CHANGE_DENIED
}
