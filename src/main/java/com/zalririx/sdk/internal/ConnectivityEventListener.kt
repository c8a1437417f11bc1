package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.ConnectivityEvent

/**
 * Receives each change of connectivity from a [ConnectivityState].
 */
internal fun interface ConnectivityEventListener {
    fun onEvent(event: ConnectivityEvent)
}
