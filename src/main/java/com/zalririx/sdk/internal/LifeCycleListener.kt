package com.zalririx.sdk.internal

/**
 * Receives the app's lifecycle events from a [LifeCycleMonitor].
 */
internal interface LifeCycleListener<E> {
    fun onLifeCycleEvent(event: E)
}
