/*
 * Serializes enum constants as strings, using each constant's @SerialName value when present and
 * its Kotlin name otherwise, and decodes unknown strings to a fallback constant instead of
 * failing.
 */
package com.zalririx.sdk.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** An abstract class implementing basic logic to get serialized names. */
abstract class EnumNameSerializer<T : Enum<T>>(
    values: Array<T>,
    private val defaultValue: T,
) : KSerializer<T> {

    /**
     * values must not be empty, since first() throws on an empty array.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(values.first()::class.simpleName!!, PrimitiveKind.STRING)

    private val serialNames = values.associateWith { value: T -> serialName(value) }

    private val valuesByName = values.associateBy { value: T -> serialName(value) }

    private fun serialName(value: T): String =
        value
            .javaClass
            .getField(value.name)
            .getAnnotation(SerialName::class.java)
            ?.value
            ?: value.name

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(serialNames.getValue(value))
    }

    override fun deserialize(decoder: Decoder): T {
        val name = decoder.decodeString()
        // Any unknown name, e.g. "bar" in the example above, yields defaultValue.
        return valuesByName[name] ?: defaultValue
    }
}
