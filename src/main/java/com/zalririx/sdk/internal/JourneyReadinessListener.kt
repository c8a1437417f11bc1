package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositionProviderStatus

/**
 * Told when the position provider's status changes.
 */
internal fun interface JourneyReadinessListener {
    fun onProviderStatusChanged(status: PositionProviderStatus)
}
