/*
 * Serializes lists of JourneyV3.Pass by forwarding deserialize, serialize and descriptor to a
 * single JourneyLegSerializer built around a PolymorphicSerializer for JourneyV3.Pass. Concrete
 * Pass subclasses are therefore resolved through the polymorphic registrations of the format in
 * use.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JourneyPassListSerializer : KSerializer<List<JourneyV3.Pass>> {

    private val delegate = JourneyLegSerializer<JourneyV3.Pass>(
        kotlinx.serialization.PolymorphicSerializer(
            JourneyV3.Pass::class
        )
    )

    override fun deserialize(decoder: Decoder): List<JourneyV3.Pass> {
        return delegate.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: List<JourneyV3.Pass>) {
        delegate.serialize(encoder, value)
    }
}
