/*
 * A serializable telemetry event with a type, a creation instant written by InstantSerializer and
 * a string payload, serialized under a fixed serial name.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zalririx.sdk.internal.adapters.https.adapters.TelemetryEventRest")
internal data class TelemetryEventRest(
    val type: String,
    @Serializable(with = InstantSerializer::class) val createdAt: Instant,
    val data: String
)
