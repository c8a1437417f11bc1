/*
 * Writes a TrackerClientOption as a single JSON string built from toString. Reading hands that
 * string to TrackerClientOptionFactory.fromString, so the factory decides which texts can be read
 * back.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOptionFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TrackerClientOptionSerializer : KSerializer<TrackerClientOption?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TrackerClientOption", PrimitiveKind.STRING)

    private fun encodeOption(encoder: Encoder, option: TrackerClientOption?) {
        // Kotlin's nullable toString makes a null option come out as the text "null".
        encoder.encodeString(option.toString())
    }

    override fun serialize(encoder: Encoder, value: TrackerClientOption?) {
        encodeOption(encoder, value)
    }

    /**
     * Only the raw string is passed on, and any parse failure comes from the factory.
     */
    override fun deserialize(decoder: Decoder): TrackerClientOption =
        TrackerClientOptionFactory.fromString(decoder.decodeString())
}
