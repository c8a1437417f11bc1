/*
 * Declares a member that exposes a SerializersModule under the name descriptor.
 */
package app.serialization

import kotlinx.serialization.modules.SerializersModule

public interface DescriptorProvider {
    public val descriptor: SerializersModule
}
