/*
 * The state with value 2. Each notify passes its reason set to the listener's onNotReady, and
 * JourneyStateManager builds it from a fresh copy of those reasons.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import java.util.EnumSet

/** No check-in is possible, for the [reasons] given. */
internal class NotReadyJourneyState(val reasons: EnumSet<JourneyTracking.NotReadyReason>) : JourneyState() {
    override val value: Int = 2

    override fun getName(): String = "NOT_READY"

    override fun notifyListener(journeyContext: JourneyContext) {
        journeyContext.listener?.onNotReady(reasons)
    }
}
