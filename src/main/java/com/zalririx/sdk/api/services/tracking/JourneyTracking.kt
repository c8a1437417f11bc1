package com.zalririx.sdk.api.services.tracking

import java.util.EnumSet

/**
 * Journey tracking: readiness for a check-in, the tracked journey and its check-out.
 */
interface JourneyTracking {

    /** Why a check-in is not possible now. */
    enum class NotReadyReason {
        LOADING_STATIONS,
        NO_NEARBY_STATION,
        STATION_LOOKUP_DISABLED,
        CONNECTIVITY,
        AIRPLANE_MODE_ENABLED,
        LOCATION_SERVICE_NOT_AVAILABLE,
        LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION,
        LOCATION_SERVICES_WRONG_ACCURACY,
        TRACKING_ELSEWHERE,
        EXPIRED_CLIENT,
        SERVER_FAILURE,
        UNABLE_TO_DISPLAY_TICKET;

        companion object {
            /** Reasons worked out afresh on each readiness update rather than carried over. */
            @JvmStatic
            val transientNotReadyReasons: Set<NotReadyReason> =
                EnumSet.of(LOADING_STATIONS, NO_NEARBY_STATION, CONNECTIVITY)
        }
    }

    /** Why a running journey is not tracked at the moment. */
    enum class TrackingIdleReason {
        POWER_SAVING_MODE_ENABLED,
        LOCATION_SERVICE_NOT_AVAILABLE,
        LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION,
        LOCATION_SERVICES_WRONG_ACCURACY
    }

    /** Who closed a journey. */
    enum class ClosingSource {
        APP,
        BACKEND
    }

    /** Conditions the user is told about while the SDK runs. */
    sealed class Warning {
        object BluetoothDisabled : Warning()
        object OutOfCommunity : Warning()
        object LocationOutdated : Warning()
        object PowerSavingEnabled : Warning()
        object OldClient : Warning()

        /** Bluetooth permissions that are missing; [retry] starts the scan again once granted. */
        data class BluetoothMissingPermissions(
            val permissions: List<String>,
            val retry: () -> Unit
        ) : Warning()
    }
}
