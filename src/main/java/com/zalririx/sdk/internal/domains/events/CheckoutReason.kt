/*
 * Enumerates the ways a checkout can end, each serialized under a fixed camelCase name rather than
 * its Kotlin constant name.
 */
package com.zalririx.sdk.internal.domains.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class CheckoutReason {
    /**
     * Renaming a constant is safe, but changing a SerialName changes the serialized value.
     */
    @SerialName("backendAutoClose")
    BACKEND_AUTO_CLOSE,
    @SerialName("backendZombieClose")
    BACKEND_ZOMBIE_CLOSE,
    @SerialName("beOut")
    BE_OUT,
    @SerialName("trackingIdle")
    TRACKING_IDLE,
    @SerialName("userAction")
    USER_ACTION,
    @SerialName("closedElsewhere")
    CLOSED_ELSEWHERE
}
