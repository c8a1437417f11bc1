package com.zalririx.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonArray

/**
 * A list that skips the elements it can't decode (an unknown type tag, a missing field), so one
 * element that a newer server sends doesn't fail the whole list. Encodes as a plain list.
 */
internal class JourneyLegSerializer<T>(private val elementSerializer: KSerializer<T>) : KSerializer<List<T>> {

    private val listSerializer = ListSerializer(elementSerializer)

    override val descriptor: SerialDescriptor
        get() = listSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<T>) {
        listSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<T> {
        val jsonDecoder = decoder as? JsonDecoder ?: return listSerializer.deserialize(decoder)
        return jsonDecoder.decodeJsonElement().jsonArray.mapNotNull { element ->
            runCatching { jsonDecoder.json.decodeFromJsonElement(elementSerializer, element) }.getOrNull()
        }
    }
}
