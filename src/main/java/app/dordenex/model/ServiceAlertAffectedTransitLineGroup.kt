/*
 * Describes a line group named in an alert: an optional group id, a name that is always present
 * and an optional icon image. It has value equality and a version-0 binary serializer. The
 * serializer writes the id and icon as nullable objects and the name as a non-null string, so a
 * null id or icon round-trips as null. TransitLineGroupDordeNex nests one of these in each entry
 * and delegates to this serializer.
 */
package app.dordenex.model

import com.cytadex.core.model.image.ImageSerializer
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.metro.MetroEntityId
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

class ServiceAlertAffectedTransitLineGroup {
    /**
     * May be null; equals, hashCode and the serializer all accept null here.
     */
    val lineGroupId: MetroEntityId?

    val name: String

    /**
     * Nullable, and written through the general image serializer rather than a
     * PersistentImage-specific one.
     */
    val icon: PersistentImage?

    constructor(
        lineGroupId: MetroEntityId?,
        name: String,
        icon: PersistentImage?
    ) {
        this.lineGroupId = lineGroupId
        this.name = name
        this.icon = icon
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ServiceAlertAffectedTransitLineGroup) {
            return false
        }

        if (lineGroupId != other.lineGroupId) {
            return false
        }

        if (name != other.name) {
            return false
        }

        if (icon != other.icon) {
            return false
        }

        return true
    }

    /**
     * A null id or icon contributes 0, so instances with null fields still hash in line with
     * equals.
     */
    override fun hashCode(): Int = ((lineGroupId?.hashCode() ?: 0) * 31 + name.hashCode()) * 31 + (icon?.hashCode() ?: 0)

    override fun toString(): String = "ServiceAlertAffectedTransitLineGroup(lineGroupId=" + lineGroupId + ", name=" + name + ", icon=" + icon + ")"

    companion object {
        @JvmField
        val serializer = ServiceAlertAffectedTransitLineGroupSerializer(
            ServiceAlertAffectedTransitLineGroup::class.java
        )
    }

    class ServiceAlertAffectedTransitLineGroupSerializer(
        type: Class<ServiceAlertAffectedTransitLineGroup>
    ) : ObjectSerializer<ServiceAlertAffectedTransitLineGroup>(type) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): ServiceAlertAffectedTransitLineGroup {
            val lineGroupId = source.readNullableObject(MetroEntityId.SERIALIZER)
            val name = source.readNonNullString()
            // The image serializer yields a general image type, so the result is cast to
            // PersistentImage?; a stored image of another kind makes this cast throw
            // ClassCastException.
            val icon = source.readNullableObject(ImageSerializer.imageSerializer) as PersistentImage?
            return ServiceAlertAffectedTransitLineGroup(lineGroupId, name, icon)
        }

        @Throws(IOException::class)
        override fun writeData(obj: ServiceAlertAffectedTransitLineGroup, target: DataOutput) {
            // Writes in the order read expects: nullable id, then name, then nullable icon.
            target.writeNullableObject(obj.lineGroupId, MetroEntityId.SERIALIZER)
            target.writeNonNullString(obj.name)
            target.writeNullableObject(obj.icon, ImageSerializer.imageSerializer)
        }
    }
}
