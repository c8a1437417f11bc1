package com.zalririx.sdk.api.services.beout

import com.zalririx.sdk.api.domains.Instant

/** Whether a be-out is planned, and when. */
sealed class BeOutState {
    object NotPlanned : BeOutState()

    /** The check-out is due [at]; [abort] calls it off. */
    data class Planned(val at: Instant, val abort: () -> Unit) : BeOutState()
}
