package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.UserClientOption

/**
 * Applies the client options the server grants the user to the position monitor: an option named
 * after a location source ([LocationSourceType2], `fake` or `fused`) picks it, and with none the
 * fused source is used. The location verifier tells a mock position by itself.
 */
internal class ClientOptionsListenerImpl(
    private val positionMonitor: PositionMonitor,
    private val locationVerifier: LocationVerifier
) : ClientOptionsListener {

    override fun onClientOptions(options: List<UserClientOption>) {
        val values = options.map { it.value() }
        positionMonitor.setProviderType(LocationSourceType2.values().firstOrNull { it.name in values } ?: LocationSourceType2.fused)
    }
}
