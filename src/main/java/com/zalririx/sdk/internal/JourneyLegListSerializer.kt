/*
 * Exposes a serializer for lists of JourneyLeg as a singleton object. It delegates decoding,
 * encoding and the descriptor to one JourneyLegSerializer built around a PolymorphicSerializer for
 * JourneyLeg.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.journey.v3.JourneyLeg
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object JourneyLegListSerializer : KSerializer<List<JourneyLeg>> {
    private val serializer = JourneyLegSerializer(kotlinx.serialization.PolymorphicSerializer(JourneyLeg::class))

    override fun deserialize(decoder: Decoder): List<JourneyLeg> {
        return serializer.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun serialize(encoder: Encoder, value: List<JourneyLeg>) {
        serializer.serialize(encoder, value)
    }
}
