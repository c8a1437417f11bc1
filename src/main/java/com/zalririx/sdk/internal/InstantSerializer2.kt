package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.InstantRest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The REST models' Instant form: the same ISO-8601 string as [InstantSerializer]; it reads back an
 * [InstantRest], the Instant that Instant.ofEpochMilli makes.
 */
object InstantSerializer2 : KSerializer<InstantRest> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("InstantRest", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: InstantRest) = InstantSerializer.serialize(encoder, value)

    override fun deserialize(decoder: Decoder): InstantRest =
        InstantRest(InstantSerializer.deserialize(decoder).toEpochMilli())
}
