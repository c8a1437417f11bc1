/*
 * Turns each compatibility response into either a warning or a change to the journey's not-ready
 * reasons. A warning takes precedence, and then the journey state is left alone. Otherwise, in
 * state 2 the reason is merged into the current reason set. States 1 and 3 move straight to
 * not-ready with that single reason.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.toWarning
import java.util.EnumSet

//  Handles compatibility messages and notifies [JourneyStateManager] and [WarningManager]
internal class CompatibilityHandler(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val warningManager: WarningManager,
) : InfoHttpAdapter.Listener {
    override fun onCompatibility(compatibilityRest: CompatibilityRest) {
        val state = journeyStateManager.state()
        val warning = compatibilityRest.toWarning()
        val reason = compatibilityRest.toNotReadyReason()
        when {
            warning != null -> {
                // Show a possible warning regardless of the state.
                warningManager.addWarnings(setOf(warning))
            }
            reason == null -> updateNotReadyReasons(state, EnumSet.noneOf(NotReadyReason::class.java))
            else -> when (state.value) {
                // state value 2 is the not-ready state
                2 -> {
                    val reasons = getNotReadyReasons(state)
                    // add returns false for a reason that is already present, which skips a
                    // redundant notReady() call.
                    if (reasons.add(reason)) {
                        journeyStateManager.notReady(reasons)
                    }
                }
                1, 3 -> journeyStateManager.notReady(reason)
            }
        }
    }

    /**
     * Acts only in state 2. After removing the given reasons, it re-adds the checker's current
     * reason. It then goes ready if nothing is left, or not-ready with the remaining reasons
     * otherwise.
     */
    private fun updateNotReadyReasons(state: JourneyState, reasons: EnumSet<NotReadyReason>) {
        val updatedReasons = when (state.value) {
            2 -> getNotReadyReasons(state)
            else -> null
        }
        if (updatedReasons?.removeAll(reasons) == true) {
            journeyContext.compatibilityChecker().getCompatibility().toNotReadyReason()?.let { updatedReasons.add(it) }
            if (updatedReasons.isEmpty()) {
                journeyStateManager.ready()
            } else {
                journeyStateManager.notReady(updatedReasons)
            }
        }
    }

    private fun getNotReadyReasons(state: JourneyState?): EnumSet<NotReadyReason> {
        val reasons = EnumSet.noneOf(NotReadyReason::class.java)
        // The cast needs a NotReadyJourneyState, and callers call this only for value 2; copying
        // into a new EnumSet keeps edits off the state's own reasons.
        reasons.addAll((state as NotReadyJourneyState).reasons)
        return reasons
    }
}
