/*
 * Keeps the power-saving warning in the warning manager in step with power events. The warning
 * manager is called only when the saving mode changes.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.domains.events.PowerEvent

internal class PowerSavingWarningHandler(private val warningManager: WarningManager) :
    PowerMonitorHandle() {
    var lastEvent: PowerEvent? = null
        private set

    private fun updateWarning(enabled: Boolean) =
        setOf<JourneyTracking.Warning>(JourneyTracking.Warning.PowerSavingEnabled).run {
            if (enabled) {
                warningManager.addWarnings(this)
            } else {
                warningManager.removeWarnings(this)
            }
        }

    override fun onPowerEvent(event: PowerEvent) {
        // The first event always sets or clears the warning. Later events act only when savingMode
        // flips, so repeated identical events make no calls.
        lastEvent.run { if (this == null || event.savingMode != savingMode) updateWarning(event.savingMode) }
        lastEvent = event
    }

    companion object
}
