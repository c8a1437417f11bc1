package com.cytadex.ticketing.zalririx.model

/**
 * Why the check-in journey can't go on, as the error screen shows it (the SDK's not-ready and idle reasons map onto
 * these), with the [resolution] that its button offers, if any: turning location on for the location reasons, the
 * store's page for a ticket the app can't show, and ending the ride open on another device.
 */
enum class ZalririxReason(val resolution: ZalririxReasonResolution?) {
    ServerFailure(null),
    Connectivity(null),
    LoadingStations(null),
    NoNearbyStation(null),
    LocationServiceNotAvailable(LocationNotAvailableResolution),
    LocationServiceInsufficientAccuracyPermission(LocationNotAvailableResolution),
    UnableToDisplayTicket(UpgradeVersionResolution),
    AirplaneModeEnabled(null),
    TrackingElsewhere(TrackingElsewhereResolution),
    GeneralReason(null),
}

/** What the error screen's button does about its reason. */
sealed interface ZalririxReasonResolution

/** Asks for location to be turned on. */
data object LocationNotAvailableResolution : ZalririxReasonResolution

/** Closes the tracker that is open on another device. */
data object TrackingElsewhereResolution : ZalririxReasonResolution

/** Opens the app's page in the store. */
data object UpgradeVersionResolution : ZalririxReasonResolution
