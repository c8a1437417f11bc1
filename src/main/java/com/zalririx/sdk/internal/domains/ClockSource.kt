package com.zalririx.sdk.internal.domains

import kotlinx.serialization.Serializable

/**
 * Which clock an event's timestamp was read from: the device's own, the synced server clock, or
 * device time shifted by the server offset.
 */
@Serializable
internal enum class ClockSource {
    CLIENT,
    CLIENT_SERVER,
    CLIENT_SERVER_FIXED_OFFSET
}
