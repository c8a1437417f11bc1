package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import java.util.EnumSet

/**
 * The journey's side of its tracker's check-out: a user's check-out reaches the journey's tracker,
 * and a tracker checking out puts the running journey in its checking-out state.
 */
internal class TrackingListener(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
) {
    /** Only a tracking or idle journey checks out; [force] repeats a check-out already under way. */
    fun checkOut(force: Boolean) {
        val value = journeyStateManager.state().value
        if (value == 7 || value == 11 || (force && value == 13)) {
            journeyContext.tracker().checkOut(CheckoutReason.USER_ACTION)
        }
    }

    fun onCheckingOut(reason: CheckoutReason) {
        val value = journeyStateManager.state().value
        if (value == 7 || value == 11 || value == 13) {
            journeyStateManager.checkingOut(EnumSet.of(JourneyTracking.CheckingOutReason.valueOf(reason.name)))
        }
    }
}
