/*
 * Converts the SDK's Instant through java.time.Instant and carries only whole milliseconds in both
 * directions.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an Instant as an ISO-8601 UTC string, e.g. 2020-01-31T12:00:00.250Z.
 */
object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    /**
     * java.time prints fractions only as needed: 1580472000250 ms gives 2020-01-31T12:00:00.250Z,
     * and 1580472000000 gives 2020-01-31T12:00:00Z.
     */
    override fun serialize(encoder: Encoder, value: Instant) =
        encoder.encodeString(java.time.Instant.ofEpochMilli(value.toEpochMilli()).toString())

    /**
     * Parsing drops any digits finer than a millisecond, so a microsecond input does not
     * round-trip.
     */
    override fun deserialize(decoder: Decoder): Instant =
        Instant.ofEpochMilli(java.time.Instant.parse(decoder.decodeString()).toEpochMilli())
}
