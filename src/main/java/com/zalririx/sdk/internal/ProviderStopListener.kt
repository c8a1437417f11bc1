package com.zalririx.sdk.internal

/**
 * Hears that a position provider's source changed; [onStop] gets the reason positions stopped, or
 * null while the provider can still give them.
 */
internal fun interface ProviderStopListener {
    fun onStop(exception: PositionMonitor.ProviderException?)
}
