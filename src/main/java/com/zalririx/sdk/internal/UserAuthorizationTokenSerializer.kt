/*
 * Writes a UserAuthorizationToken as a bare JSON string holding its value and rebuilds it through
 * UserAuthorizationToken.create.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.user.UserAuthorizationToken
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes and deserializes the [UserAuthorizationToken] that abstracts the Authorization-Token
 * of a user.
 */
internal object UserAuthorizationTokenSerializer : KSerializer<UserAuthorizationToken> {
    /**
     * Because the kind is STRING, the token appears as a plain string instead of a nested object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("UserAuthorizationToken", PrimitiveKind.STRING)

    private fun encodeToken(encoder: Encoder, value: UserAuthorizationToken) {
        // Only value() is written, so the token must be fully rebuildable from that one string.
        encoder.encodeString(value.value())
    }

    override fun serialize(encoder: Encoder, value: UserAuthorizationToken) {
        encodeToken(encoder, value)
    }

    /**
     * Decoding reads exactly one string, so serialize followed by deserialize passes value()
     * straight into create.
     */
    override fun deserialize(decoder: Decoder): UserAuthorizationToken = UserAuthorizationToken.create(decoder.decodeString())
}
