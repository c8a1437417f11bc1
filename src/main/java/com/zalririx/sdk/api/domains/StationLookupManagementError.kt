package com.zalririx.sdk.api.domains

/**
 * Why the station lookup could not be switched on or off.
 */
sealed class StationLookupManagementError {
    object StationLookupProhibitedDuringTracking : StationLookupManagementError()
}
