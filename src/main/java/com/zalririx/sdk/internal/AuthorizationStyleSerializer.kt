/*
 * Writing and reading go through the JSON element tree, so this serializer works only with a JSON
 * encoder or decoder.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.http.AuthorizationStyle
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.api.http.RotatingAuthorizationStyle
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Stores an authorization style as its JSON object with its [AuthorizationStyle.type] written in,
 * and reads it back by that type.
 */
internal object AuthorizationStyleSerializer : KSerializer<AuthorizationStyle> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("AuthorizationStyle")

    override fun serialize(encoder: Encoder, value: AuthorizationStyle) {
        // Any encoder other than a JSON one makes this cast throw a ClassCastException.
        val output = encoder as JsonEncoder
        // Only the three known style classes can be written; a style of any other class throws a
        // SerializationException.
        val element = when (value) {
            is PlainAuthorizationStyle -> output.json.encodeToJsonElement(PlainAuthorizationStyle.serializer(), value)
            is OpenIdConnectAuthorizationStyle ->
                output.json.encodeToJsonElement(OpenIdConnectAuthorizationStyle.serializer(), value)
            is RotatingAuthorizationStyle ->
                output.json.encodeToJsonElement(RotatingAuthorizationStyle.serializer(), value)
            else -> throw SerializationException("Unknown authorization style ${value.type}")
        }
        // The type key goes in after the style's own fields, so it replaces any type entry the
        // class serializer wrote.
        output.encodeJsonElement(JsonObject(element.jsonObject + ("type" to JsonPrimitive(value.type))))
    }

    override fun deserialize(decoder: Decoder): AuthorizationStyle {
        val input = decoder as JsonDecoder
        // The whole object is read first, so its type can be looked up before the fields are
        // decoded.
        val element = input.decodeJsonElement()
        // A missing or unknown type fails; an object without a type key throws a
        // SerializationException naming the type as null.
        val serializer: KSerializer<out AuthorizationStyle> = when (val type = element.jsonObject["type"]?.jsonPrimitive?.content) {
            "plain" -> PlainAuthorizationStyle.serializer()
            "oidc" -> OpenIdConnectAuthorizationStyle.serializer()
            "rotating" -> RotatingAuthorizationStyle.serializer()
            else -> throw SerializationException("Unknown authorization style $type")
        }
        // The element is decoded whole by the chosen class serializer, and its type entry is
        // passed along with the fields.
        return input.json.decodeFromJsonElement(serializer, element)
    }
}
