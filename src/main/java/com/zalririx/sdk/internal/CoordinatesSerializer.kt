/*
 * Encodes a Coordinates as a two-element DoubleArray and reuses the array serializer's descriptor,
 * so formats see a plain list of doubles.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.Coordinates
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.DoubleArraySerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * GeoJSON position: an array of longitude, then latitude.
 */
internal object CoordinatesSerializer : KSerializer<Coordinates> {
    private val delegate = DoubleArraySerializer()
    override val descriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: Coordinates) =
        encoder.encodeSerializableValue(delegate, doubleArrayOf(value.longitude, value.latitude))

    /**
     * Index 0 is read as longitude and index 1 as latitude, so [13.4, 52.5] gives latitude 52.5
     * and longitude 13.4. Any further elements are ignored, and an array shorter than two elements
     * throws.
     */
    override fun deserialize(decoder: Decoder): Coordinates =
        decoder.decodeSerializableValue(delegate).let { Coordinates(latitude = it[1], longitude = it[0]) }
}
