/*
 * Decodes a non-public-transport type from its JSON string form for kotlinx.serialization. The
 * serializer only reads, and encoding always throws.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.journey.v3.NonPTTransportType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object NonPTTransportTypeSerializer : KSerializer<NonPTTransportType> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("NonPTTransportType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): NonPTTransportType {

        // Matching is exact and case-sensitive: "pedestrian" and "car" map to their constants, and
        // any other string, such as "Car", becomes UNKNOWN.
        return when (decoder.decodeString()) {
            "pedestrian" -> NonPTTransportType.PEDESTRIAN
            "car" -> NonPTTransportType.CAR
            else -> NonPTTransportType.UNKNOWN
        }
    }

    /**
     * error() throws IllegalStateException, so any attempt to encode this type fails.
     */
    override fun serialize(encoder: Encoder, value: NonPTTransportType) = error("Not meant to be serialized")
}
