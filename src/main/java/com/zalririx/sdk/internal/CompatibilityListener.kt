package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.domains.ConnectivityEvent
import java.util.EnumSet

/**
 * Applies the connectivity to a journey that waits for a check-in: no connection makes it not
 * ready for [NotReadyReason.CONNECTIVITY], airplane mode for [NotReadyReason.AIRPLANE_MODE_ENABLED];
 * once the connection is back, the server is asked again whether it accepts this client.
 */
internal class CompatibilityListener(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val compatibilityChecker: InfoHttpAdapter,
) : ConnectivityEventListener {
    private var hadConnection = true

    override fun onEvent(event: ConnectivityEvent) = update()

    fun update() {
        val connectivity = journeyContext.connectivityStatus
        val hasConnection = connectivity.connection()?.hasConnection() == true
        if (hasConnection && !hadConnection) {
            compatibilityChecker.checkCompatibility()
        }
        hadConnection = hasConnection
        val state = journeyStateManager.state()
        if (state.value != 2 && state.value != 3) return
        val reasons = EnumSet.noneOf(NotReadyReason::class.java)
        (state as? NotReadyJourneyState)?.let { reasons.addAll(it.reasons) }
        reasons.removeAll(listOf(NotReadyReason.CONNECTIVITY, NotReadyReason.AIRPLANE_MODE_ENABLED))
        if (!hasConnection) reasons.add(NotReadyReason.CONNECTIVITY)
        if (connectivity.isConnected) reasons.add(NotReadyReason.AIRPLANE_MODE_ENABLED)
        when {
            reasons.isNotEmpty() -> if ((state as? NotReadyJourneyState)?.reasons != reasons) journeyStateManager.notReady(reasons)
            state.value == 2 -> journeyStateManager.ready()
        }
    }
}
