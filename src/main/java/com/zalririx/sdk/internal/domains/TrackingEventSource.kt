/*
 * Lists where a tracking event comes from; every constant except UNKNOWN serializes under a
 * lowercase name.
 */
package com.zalririx.sdk.internal.domains

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class TrackingEventSource {
    @SerialName("app") APP,
    @SerialName("user") USER,
    @SerialName("jm") JM,
    @SerialName("system") SYSTEM,
    UNKNOWN
}
