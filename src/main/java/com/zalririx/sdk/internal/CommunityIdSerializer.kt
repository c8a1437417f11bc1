/*
 * Serializes the CommunityId domain type through the CommunityIdRest form, so both share one wire
 * shape; encoding wraps the raw value and decoding returns the decoded CommunityIdRest itself as
 * the CommunityId.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.CommunityIdRest

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CommunityIdSerializer : KSerializer<CommunityId> {

    /**
     * Reusing the rest descriptor keeps the schema identical to CommunityIdRest.
     */
    override val descriptor: SerialDescriptor = CommunityIdRest.serializer().descriptor

    override fun serialize(encoder: Encoder, value: CommunityId) {
        encoder.encodeSerializableValue(
            serializer = CommunityIdRest.serializer(),
            value = CommunityIdRest(value.value())
        )
    }
    override fun deserialize(decoder: Decoder): CommunityId = decoder.decodeSerializableValue(CommunityIdRest.serializer())
}
