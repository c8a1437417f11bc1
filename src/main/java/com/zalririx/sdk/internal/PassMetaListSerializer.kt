/*
 * Serializer for lists of PassMeta. It hands its descriptor and both directions to a
 * JourneyLegSerializer over PassMeta's polymorphic serializer, so the list's wire form is whatever
 * that delegate defines.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.pass.PassMeta
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A list of PassMetas that skips the entries this SDK can't decode. */
internal object PassMetaListSerializer : KSerializer<List<PassMeta>> {
    /**
     * PolymorphicSerializer resolves each element's class through the Json's serializers module,
     * so decoding depends on the PassMeta subclasses that JsonConverterFactoryProvider registers.
     */
    private val delegate = JourneyLegSerializer(PolymorphicSerializer(PassMeta::class))

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: List<PassMeta>) = delegate.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): List<PassMeta> = delegate.deserialize(decoder)
}
