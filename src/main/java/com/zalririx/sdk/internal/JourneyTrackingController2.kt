/*
 * Turns tracker callbacks into journey state transitions. State changes, exceptions and warnings
 * arrive through the JourneyTrackingListener methods. They are sorted by tracker state or error
 * type and end as calls on journeyStateManager such as notReady, idle, startTracking, closeTracker
 * or reset. Many branches first compare journeyStateManager.state.value with fixed numbers, so the
 * same event can be acted on in one journey state and ignored in another. Checkout warnings are
 * the only path that leaves the calling thread.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.JourneyTracking.ClosingSource.BACKEND
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.AIRPLANE_MODE_ENABLED
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.CONNECTIVITY
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.EXPIRED_CLIENT
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.LOCATION_SERVICES_WRONG_ACCURACY
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.NO_NEARBY_STATION
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.SERVER_FAILURE
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.TRACKING_ELSEWHERE
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.UNABLE_TO_DISPLAY_TICKET
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class JourneyTrackingController2(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val locationPermissionChecker: LocationPermissionChecker,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2
) : JourneyTrackingListener {
    companion object {}
    /**
     * Read once at construction; every later connectivity check uses this same object.
     */
    private val connectivityStatus = journeyContext.connectivityStatus
    /**
     * When null, checkout warnings are dropped without effect.
     */
    private var checkoutWarningListener: CheckoutWarningListener? = null

    /**
     * Resets only when the state value is 1, 7, 11 or 13; in any other state a CLOSING update
     * changes nothing.
     */
    private fun closeIfNotActive() {
        // Journey states are compared by their numeric value.
        val value = journeyStateManager.state.value
        if (
            value == 1 ||
            value == 7 ||
            value == 11 ||
            value == 13
        ) {
            journeyStateManager.reset()
        }
    }

    fun setCheckoutWarningListener(listener: CheckoutWarningListener?) {
        this.checkoutWarningListener = listener
    }

    override fun onTrackerStateChanged(
        tracker: Tracker,
        trackerData: TrackerDataX,
        trackerState: TrackerState
    ) {
        when (trackerState) {
            TrackerState.CHECK_IN -> handleCheckInState()
            TrackerState.TRACKING -> handleTrackingState(tracker)
            // The hard cast requires trackerData to be a TrackerData here; any other TrackerDataX
            // throws ClassCastException.
            TrackerState.CHECKOUT -> handleCheckoutReasons((trackerData as TrackerData).checkingOutReasons)
            TrackerState.CLOSING -> closeIfNotActive()
            TrackerState.CLOSED -> {
                // trackerId must be non-null at CLOSED or the !! throws. The source falls back to
                // APP when the safe cast fails or yields null.
                closeTracker(
                    tracker.trackerId!!,
                    (trackerData as? TrackerData)?.closingSource ?: JourneyTracking.ClosingSource.APP
                )
            }
            else -> {
                // No action needed
            }
        }
    }

    override fun onTrackerException(
        tracker: Tracker,
        e: TrackerException
    ) {
        // Passes the id when present and null otherwise. Only TRACKER_NOT_ACTIVE uses the id, and
        // it skips closing when the id is null.
        tracker.trackerId?.let { trackerId ->
            handleTrackerException(e, trackerId)
        } ?: handleTrackerException(e, null)
    }

    override fun onTrackerWarning(trackerWarning: TrackerWarning) {
        when (trackerWarning) {
            TrackerWarning.CHECKOUT_WARNING -> {
                // The listener is captured when the warning arrives, so a later
                // setCheckoutWarningListener does not affect a launch already made; the callback
                // runs on the default dispatcher, not the caller's thread.
                checkoutWarningListener?.let { listener ->
                    sdkScope.launch(dispatcherProvider.defaultDispatcher) {
                        listener.onCheckoutWarning()
                    }
                }
            }
            else -> {
                // Other warnings can be handled here if needed
            }
        }
    }

    /**
     * state is the flow itself, so each branch reads the value current at that moment. Some error
     * types act unconditionally, others only in certain states. For example, NOT_FOUND with state
     * value 5 gives notReady(SERVER_FAILURE), while with value 2 nothing happens.
     */
    fun handleTrackerException(
        trackerException: TrackerException,
        id: TrackerId?
    ) {
        val state = journeyStateManager.state

        when (trackerException.type) {
            TrackerException.ErrorType.NOT_FOUND,
            TrackerException.ErrorType.ENTITY_NOT_FOUND,
            -> {
                // Skipped when the state value is 1, 2 or 3.
                if (state.value != 1 && state.value != 2 && state.value != 3) {
                    journeyStateManager.notReady(SERVER_FAILURE)
                }
            }

            TrackerException.ErrorType.TRACKER_NOT_ACTIVE -> {
                // The BACKEND source marks this close as coming from the exception path, unlike
                // the CLOSED state path, which uses the tracker's own source.
                id?.let { journeyStateManager.closeTracker(it, BACKEND) }
            }

            TrackerException.ErrorType.USER_INSOLVENT -> {
                // USER_INSOLVENT, USER_INFO_REQUIRED and UNKNOWN_API_ERROR all clear the not-ready
                // reasons the same way.
                journeyStateManager.resetNotReady()
            }

            TrackerException.ErrorType.UNABLE_TO_DISPLAY -> {
                journeyStateManager.notReady(UNABLE_TO_DISPLAY_TICKET)
            }

            TrackerException.ErrorType.USER_INFO_REQUIRED -> {
                journeyStateManager.resetNotReady()
            }

            TrackerException.ErrorType.TRACKING_ELSEWHERE -> {
                journeyStateManager.notReady(TRACKING_ELSEWHERE)
            }

            TrackerException.ErrorType.NO_CONNECTION,
            TrackerException.ErrorType.CONNECTION_TIMEOUT,
            -> {
                // Connection errors count only when the state value is 5; COMMUNITY_MISMATCH and
                // STATION_NOT_FOUND below share the same gate.
                if (state.value == 5) {
                    journeyStateManager.notReady(CONNECTIVITY)
                }
            }

            TrackerException.ErrorType.COMMUNITY_MISMATCH -> {
                if (state.value == 5) {
                    journeyStateManager.notReady(SERVER_FAILURE)
                }
            }

            TrackerException.ErrorType.STATION_NOT_FOUND -> {
                if (state.value == 5) {
                    journeyStateManager.notReady(NO_NEARBY_STATION)
                }
            }

            TrackerException.ErrorType.UNKNOWN_API_ERROR -> {
                journeyStateManager.resetNotReady()
            }

            // INTERNAL and the app-version rejection below act in every state.
            TrackerException.ErrorType.INTERNAL -> {
                journeyStateManager.notReady(SERVER_FAILURE)
            }

            TrackerException.ErrorType.TRACKER_CREATION_NOT_ALLOWED_FOR_APP_VERSION -> {
                journeyStateManager.notReady(EXPIRED_CLIENT)
            }

            else -> {
                //no op
            }
        }
    }

    /**
     * Runs only when the state value is 1 and rebuilds the reason set from empty on each call. An
     * empty result clears the reasons instead of setting them. For example, poor accuracy with
     * connection() returning null and isConnected false gives {LOCATION_SERVICES_WRONG_ACCURACY,
     * CONNECTIVITY}.
     */
    private fun handleCheckInState() {
        if (journeyStateManager.state.value == 1) {
            val notReadyReasons =
                EnumSet.noneOf(JourneyTracking.NotReadyReason::class.java)
            if (!journeyContext.locationServices.isAccuracyOk) {
                notReadyReasons.add(LOCATION_SERVICES_WRONG_ACCURACY)
            }
            // A null connection() counts as having no connection, since only an explicit true
            // passes.
            if (connectivityStatus.connection()?.hasConnection() == true) {
                notReadyReasons.remove(CONNECTIVITY)
            } else {
                notReadyReasons.add(CONNECTIVITY)
            }
            if (connectivityStatus.isConnected) {
                notReadyReasons.add(AIRPLANE_MODE_ENABLED)
            }
            if (notReadyReasons.isEmpty()) {
                journeyStateManager.resetNotReady()
            } else {
                journeyStateManager.notReady(notReadyReasons)
            }
        }
    }

    private fun handleTrackingState(tracker: Tracker) {
        // Either idles the journey when no position can be obtained, or starts tracking.
        val positionStatus = journeyContext.positionProviderStatus
        // With state value 1, the short-circuit skips shouldIdle and always starts tracking.
        if (
            journeyStateManager.state.value != 1 &&
            journeyStateManager.shouldIdle(positionStatus, connectivityStatus.isConnected)
        ) {
            // LOCATION_SERVICE_NOT_AVAILABLE is always present, so the idle set is never empty.
            val idleReasons =
                EnumSet.of(
                    LOCATION_SERVICE_NOT_AVAILABLE
                )
            // The permission reason is added only when coarse location is granted and fine
            // location is not.
            if (locationPermissionChecker.hasCoarseLocationPermission() && !locationPermissionChecker.hasFineLocationPermission()) {
                idleReasons.add(TrackingIdleReason.LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION)
            }
            journeyStateManager.idle(idleReasons)
        } else {
            journeyStateManager.startTracking(tracker)
        }
    }

    private fun handleCheckoutReasons(
        checkingOutReasons: Set<JourneyTracking.NotReadyReason>
    ) {
        // Unlike closeIfNotActive, value 11 is not in this list, so a checkout in that state sets
        // no reasons.
        val value = journeyStateManager.state.value
        if (
            value == 1 ||
            value == 7 ||
            value == 13
        ) {
            // The tracker's reasons are passed as they are, even when the set is empty.
            journeyStateManager.notReady(checkingOutReasons)
        }
    }

    /**
     * The CLOSED state path arrives here with the tracker's own source; TRACKER_NOT_ACTIVE calls
     * the manager directly with BACKEND instead.
     */
    private fun closeTracker(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource) {
        journeyStateManager.closeTracker(trackerId, closingSource)
    }
}
