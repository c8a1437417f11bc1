package com.zalririx.sdk.internal

/**
 * Receives the events of an [ActivityMonitor], and the errors of its requests.
 */
internal abstract class ActivityListener<E> {
    abstract fun onEvent(event: E)

    open fun onError(e: Exception) {}
}
