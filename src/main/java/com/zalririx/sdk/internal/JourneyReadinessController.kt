/*
 * Turns position-provider status changes and resolvable location-settings exceptions into
 * not-ready or idle reasons, and pushes them into the journey state manager.
 * onProviderStatusChanged records the status on the context, sends failure statuses to
 * reportNotReady and sends ENABLED to checkPendingState. Both paths branch on the numeric value of
 * the manager's current state, and read permissions, station-lookup accuracy and connectivity from
 * the shared context. A disabled provider in state 7 can schedule a recheck two seconds later on
 * sdkScope. checkJob tracks that recheck, and an ENABLED status cancels it.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.PositionResolvableExceptionListener
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.events.PowerEvent
import com.google.android.gms.common.api.ResolvableApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.EnumSet
import java.util.concurrent.TimeUnit

internal class JourneyReadinessController(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val locationPermissionChecker: LocationPermissionChecker,
    private val trackersManager: TrackerNotFoundHandler,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2
) : JourneyReadinessListener, PositionResolvableExceptionListener {
    /**
     * Holds the delayed recheck. It is cancelled before a new one is launched and when ENABLED
     * arrives, so this controller keeps at most one pending.
     */
    private var checkJob: Job? = null

    /**
     * Read from the context once, at construction. The tracker below is a getter, so it is read
     * again on every use.
     */
    private val networkState: ConnectivityState = journeyContext.connectivityStatus
    private val reasonSource: InfoHttpAdapter = journeyContext.compatibilityChecker()
    private val tracker: Tracker get() = journeyContext.tracker
    private val stationLookup = journeyContext.locationServices

    /**
     * Runs when the delayed recheck fires and restarts tracking with whatever tracker the context
     * holds at that moment.
     */
    private var recheckAction: () -> Unit = {
        journeyStateManager.startTracking(journeyContext.tracker)
    }

    /**
     * The exception itself is never inspected. Any resolvable exception is reported as a settings
     * change that cannot be made.
     */
    override fun onResolvableApiException(resolvable: ResolvableApiException) {
        reportNotReady(PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE)
    }

    private fun reportNotReady(status: PositionProviderStatus) {
        val journeyState = journeyStateManager.state

        val notReadyReasons = EnumSet.noneOf(
            JourneyTracking.NotReadyReason::class.java
        )

        // A DISABLED status skips the permission checks, so the only reason it can add is
        // STATION_LOOKUP_DISABLED.
        when (status) {
            PositionProviderStatus.DISABLED -> {}
            else -> {
                if (!locationPermissionChecker.hasAllLocationPermissions() || !locationPermissionChecker.isLocationManagerEnabled()) {
                    notReadyReasons.add(JourneyTracking.NotReadyReason.LOCATION_SERVICE_NOT_AVAILABLE)
                }
                // Coarse permission without fine permission means location is granted but too
                // imprecise.
                if (locationPermissionChecker.hasCoarseLocationPermission() && !locationPermissionChecker.hasFineLocationPermission()) {
                    notReadyReasons.add(JourneyTracking.NotReadyReason.LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION)
                }
            }
        }
        if (status == PositionProviderStatus.DISABLED && !stationLookup.isStationLookupEnabled) {
            notReadyReasons.add(JourneyTracking.NotReadyReason.STATION_LOOKUP_DISABLED)
        }
        val isAccuracyAllowed = stationLookup.isAccuracyOk
        // Dispatch on the numeric value of the journey state
        when (journeyState.value) {
            // In state 2 the reasons already stored on the state are merged with the new ones.
            // notReadyReasonsOf casts the state, so it must be a NotReadyJourneyState. An empty
            // result leaves the state untouched.
            2 -> {
                val missingPermissions = notReadyReasonsOf(journeyState)
                missingPermissions.addAll(notReadyReasons)
                if (!isAccuracyAllowed) {
                    missingPermissions.add(JourneyTracking.NotReadyReason.LOCATION_SERVICES_WRONG_ACCURACY)
                }
                if (!missingPermissions.isEmpty()) {
                    journeyStateManager.notReady(missingPermissions)
                }
                return
            }
            // In state 3 only the freshly computed reasons count, and nothing stored on the state
            // is kept.
            3 -> {
                if (!isAccuracyAllowed) {
                    notReadyReasons.add(JourneyTracking.NotReadyReason.LOCATION_SERVICES_WRONG_ACCURACY)
                }
                if (!notReadyReasons.isEmpty()) {
                    journeyStateManager.notReady(notReadyReasons)
                }
                return
            }
            7 -> {
                // shouldIdle decides the branch. If it is false, only an accuracy problem idles
                // the journey, and every other case does nothing.
                val canProceed = journeyStateManager.shouldIdle(status, networkState.isConnected())
                val powerEvent: PowerEvent? = journeyContext.powerEvent()
                if (canProceed) {
                    if (powerEvent?.savingMode == true) {
                        // In power-saving mode the idle reasons are published through the event
                        // store, not through journeyStateManager.idle. If eventStore() returns
                        // null, nothing is reported.
                        journeyContext.eventStore()?.publishIdleReasons(
                            EnumSet.of(
                                JourneyTracking.TrackingIdleReason.POWER_SAVING_MODE_ENABLED,
                                JourneyTracking.TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE
                            )
                        )
                    } else if (!isAccuracyAllowed) {
                        journeyStateManager.idle(
                            EnumSet.of(
                                JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_WRONG_ACCURACY
                            )
                        )
                    } else {
                        // LOCATION_SERVICE_NOT_AVAILABLE is always included here. The permission
                        // reason is added next to it, so coarse-only permission yields two
                        // reasons.
                        val reason = EnumSet.of(
                            JourneyTracking.TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE
                        )
                        if (locationPermissionChecker.hasCoarseLocationPermission() && !locationPermissionChecker.hasFineLocationPermission()) {
                            reason.add(JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION)
                        }
                        journeyStateManager.idle(reason)
                    }

                    // The recheck is scheduled only for DISABLED. Other statuses that reach state
                    // 7 idle without a later retry.
                    if (PositionProviderStatus.DISABLED == status) {
                        checkJob?.cancel()
                        checkJob = sdkScope.launch(dispatcherProvider.getDefaultDispatcher()) {
                            // A 2-second delay, which is 2000 ms, before recheckAction runs on the
                            // default dispatcher. Cancelling checkJob during the delay stops the
                            // recheck.
                            delay(TimeUnit.SECONDS.toMillis(2))
                            recheckAction()
                        }
                    }
                } else if (!isAccuracyAllowed) {
                    journeyStateManager.idle(
                        EnumSet.of(
                            JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_WRONG_ACCURACY
                        )
                    )
                }
                return
            }
            else -> {}
        }
    }

    override fun onProviderStatusChanged(status: PositionProviderStatus) {
        // The status is stored before dispatch, so statuses that fall to the empty branch are
        // still recorded.
        journeyContext.positionProviderStatus = status
        when (status) {
            PositionProviderStatus.RESOLUTION_REQUIRED ->
                reportNotReady(PositionProviderStatus.RESOLUTION_REQUIRED)
            PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE ->
                reportNotReady(PositionProviderStatus.SETTINGS_CHANGE_UNAVAILABLE)
            PositionProviderStatus.ENABLED -> {
                // The pending state is re-evaluated first, then any delayed recheck from an
                // earlier DISABLED is dropped.
                checkPendingState()
                checkJob?.cancel()
            }
            PositionProviderStatus.FAILED,
            PositionProviderStatus.NO_PERMISSION,
            PositionProviderStatus.DISABLED ->
                reportNotReady(status)
            else -> {}
        }
    }

    /**
     * State 2 rebuilds its not-ready reasons. State 11 acts only while the network is
     * disconnected: it idles on bad accuracy and otherwise starts tracking.
     */
    private fun checkPendingState() {
        val journeyState = journeyStateManager.state
        val isAccuracyAllowed = stationLookup.isAccuracyOk
        when (journeyState.value) {
            2 -> updateNotReadyReasons(journeyState)
            11 -> {
                if (!networkState.isConnected()) {
                    if (!isAccuracyAllowed) {
                        journeyStateManager.idle(
                            EnumSet.of(
                                JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_WRONG_ACCURACY
                            )
                        )
                        return
                    }
                    journeyStateManager.startTracking(tracker)
                }
            }
            else -> {}
        }
    }

    private fun notReadyReasonsOf(state: JourneyTracking.State): EnumSet<JourneyTracking.NotReadyReason> {
        val reasonSet = EnumSet.noneOf(
            JourneyTracking.NotReadyReason::class.java
        )
        reasonSet.addAll((state as NotReadyJourneyState).reasons)
        return reasonSet
    }

    /**
     * Rebuilds not-ready reasons from the previous set with transient reasons stripped. Each
     * condition is then set on or off through updateReason, and the result either resets or
     * replaces the state.
     */
    private fun updateNotReadyReasons(journeyState: JourneyState) {
        val prevReasons: Set<JourneyTracking.NotReadyReason> = notReadyReasonsOf(journeyState)
        val transientNotReadyReasons =
            JourneyTracking.NotReadyReason.transientNotReadyReasons
        val reason = reasonSource.getCompatibility()
        val reasons = EnumSet.copyOf(prevReasons)
        reasons.removeAll(transientNotReadyReasons)
        // A null station result counts as still loading, and an empty list counts as no nearby
        // station. For example, a result of null adds LOADING_STATIONS and removes
        // NO_NEARBY_STATION, while a non-empty list removes both.
        val trackingStations = journeyContext.nearbyStations()?.stations
        val isLoadingStations = trackingStations == null
        val isNoNearbyStations = trackingStations?.isEmpty() == true
        val connection = networkState.connection()
        val isEnabled = networkState.isConnected()
        val isAccuracyAllowed = stationLookup.isAccuracyOk
        updateReason(
            reasons,
            !isAccuracyAllowed,
            JourneyTracking.NotReadyReason.LOCATION_SERVICES_WRONG_ACCURACY
        )
        updateReason(reasons, isEnabled, JourneyTracking.NotReadyReason.AIRPLANE_MODE_ENABLED)
        updateReason(reasons, isLoadingStations, JourneyTracking.NotReadyReason.LOADING_STATIONS)
        updateReason(reasons, isNoNearbyStations, JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
        val notReadyReason = reason.toNotReadyReason()
        // A compatibility reason is added unless it is transient and was already in the previous
        // set. Because transient reasons were stripped above, such a reason ends up dropped. For
        // example, previous {X} with transient X returned again yields a set without X.
        if (notReadyReason != null && !(notReadyReason.isTransient && prevReasons.contains(notReadyReason))) {
            reasons.add(notReadyReason)
        }
        // Location-permission and station-lookup reasons come from reportNotReady, so they are
        // always cleared on this path.
        reasons.remove(JourneyTracking.NotReadyReason.LOCATION_SERVICE_NOT_AVAILABLE)
        reasons.remove(JourneyTracking.NotReadyReason.LOCATION_SERVICE_INSUFFICIENT_ACCURACY_PERMISSION)
        reasons.remove(JourneyTracking.NotReadyReason.STATION_LOOKUP_DISABLED)
        // A null connection adds nothing. CONNECTIVITY is added only when a connection object
        // reports that it has no connection.
        if (connection?.hasConnection()?.not() == true) {
            reasons.add(JourneyTracking.NotReadyReason.CONNECTIVITY)
        }
        // An empty set resets the not-ready state instead of calling notReady with no reasons.
        if (reasons.isEmpty()) {
            journeyStateManager.resetNotReady()
        } else {
            journeyStateManager.notReady(reasons)
        }
    }

    /**
     * Makes the membership of reason match the flag exactly: true adds it, false removes it.
     * Calling it twice with the same flag gives the same result.
     */
    private fun updateReason(
        reasons: EnumSet<JourneyTracking.NotReadyReason>,
        append: Boolean,
        reason: JourneyTracking.NotReadyReason
    ) {
        if (append) {
            reasons.add(reason)
            return
        }
        reasons.remove(reason)
    }

    companion object
}
