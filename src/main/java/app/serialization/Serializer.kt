package app.serialization

import descriptors.SerialDescriptor
import encoding.Encoder

/**
 * Write-only contract: the descriptor describes the shape that serialize writes.
 */
public interface Serializer<T> {
    public val descriptor: SerialDescriptor

    public fun serialize(encoder: Encoder, value: T)
}
