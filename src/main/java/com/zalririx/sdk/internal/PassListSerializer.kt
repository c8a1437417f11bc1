/*
 * Serializer for lists of PassRest that hands its descriptor, encoding and decoding to a
 * JourneyLegSerializer built on PassRest's generated serializer. PassRest is a concrete class, so
 * its entries need no polymorphic registration in the Json module.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A list of passes that skips the entries this SDK can't decode. */
internal object PassListSerializer : KSerializer<List<PassRest>> {
    private val delegate = JourneyLegSerializer(PassRest.serializer())

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun serialize(encoder: Encoder, value: List<PassRest>) = delegate.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): List<PassRest> = delegate.deserialize(decoder)
}
