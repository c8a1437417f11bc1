package com.zalririx.sdk.api.domains.journey.v3

import com.zalririx.sdk.internal.NonPTTransportTypeSerializer
import kotlinx.serialization.Serializable

/**
 * How a leg off public transport was travelled.
 */
@Serializable(with = NonPTTransportTypeSerializer::class)
enum class NonPTTransportType {
    PEDESTRIAN,
    CAR,
    UNKNOWN,
}
