/*
 * Declares a serializer that has a descriptor and writes a value of T to an Encoder.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

public interface Serializer<T> {
    public val descriptor: SerialDescriptor

    public fun serialize(encoder: Encoder, value: T)
}
