package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.json.CompatibilityRest

/**
 * Tells whether the server still accepts this SDK version, from the server's info reply.
 */
internal interface InfoHttpAdapter {

    fun interface Listener {
        fun onCompatibility(compatibilityRest: CompatibilityRest)
    }

    fun getCompatibility(): CompatibilityRest

    fun checkCompatibility()

    fun setCallback(receiveCallback: Listener)
}
