/*
 * Serializes a TrackerId as a bare string primitive: it encodes value() and rebuilds the id on
 * decode through TrackerId.create, so in JSON it appears as a plain string rather than an object.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TrackerIdSerializer : KSerializer<TrackerId> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("TrackerId", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TrackerId) =
        encoder.encodeString(value.value())

    override fun deserialize(decoder: Decoder): TrackerId =
        TrackerId.create(decoder.decodeString())
}
