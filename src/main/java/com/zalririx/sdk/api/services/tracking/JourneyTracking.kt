package com.zalririx.sdk.api.services.tracking

import android.app.Notification
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import java.util.EnumSet
import kotlinx.coroutines.flow.Flow

/**
 * Journey tracking: readiness for a check-in, the tracked journey and its check-out.
 */
interface JourneyTracking {

    fun setCheckoutWarningListener(listener: CheckoutWarningListener?)

    /** Checks in with [params]; null when the journey is not ready for it. */
    suspend fun checkIn(params: CheckInParams): Int?

    fun checkOut(force: Boolean)

    fun sdkState(): Flow<SdkState>

    fun getWarnings(): List<Warning>

    fun hasActiveTracker(): Boolean

    /** Tells the state listener the journey's state again. */
    fun notifyState()

    fun setServiceNotification(notification: Notification)

    fun setStateListener(listener: Listener?)

    fun updateServiceNotification(notification: Notification)

    fun warning(): Flow<Set<Warning>>

    /** A state of the journey; [value] is its number, which the SDK's handlers dispatch on. */
    interface State {
        val value: Int
    }

    /** Hears each state the journey enters, and the warnings in force. */
    interface Listener {
        fun onCheckingIn()

        fun onCheckingOut(reasons: EnumSet<CheckingOutReason>)

        fun onClosed(trackerId: TrackerId, closingSource: ClosingSource)

        fun onClosing()

        fun onNotReady(reasons: EnumSet<NotReadyReason>)

        fun onReady(nearbyStations: List<Station>)

        fun onSync()

        fun onTracking(tracker: Tracker)

        fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<TrackingIdleReason>)

        fun onWarningsChanged(warnings: List<Warning>)
    }

    /** Why a journey is being checked out. */
    enum class CheckingOutReason {
        BACKEND_AUTO_CLOSE,
        BACKEND_ZOMBIE_CLOSE,
        BE_OUT,
        TRACKING_IDLE,
        USER_ACTION,
        CLOSED_ELSEWHERE
    }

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

        val isTransient: Boolean
            get() = this in transientNotReadyReasons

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
