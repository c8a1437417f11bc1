/*
 * Pairs one affected line group with its alert status and the ids of the alerts behind it, and
 * serializes the three in a version-0 binary format. The group and status go through their own
 * serializer and coder. The id list is written by hand as an int count followed by that many
 * strings. Read mirrors this to rebuild the list, and AgencyDordeNex holds these entries in its
 * line-group list.
 */
package app.dordenex.model

import com.cytadex.data.dordenex.model.ServiceAlertStatus
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

class TransitLineGroupDordeNex(
    val affectedTransitLineGroup: ServiceAlertAffectedTransitLineGroup,
    val status: ServiceAlertStatus,
    val alertIds: List<String>
) {
    /**
     * Equality needs the same group, the same status and the same alert ids in the same order,
     * since List equality depends on order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransitLineGroupDordeNex) {
            return false
        }

        if (affectedTransitLineGroup != other.affectedTransitLineGroup) {
            return false
        }

        if (status != other.status) {
            return false
        }

        if (alertIds != other.alertIds) {
            return false
        }

        return true
    }

    /**
     * Combines the same three fields equals uses, with the factor 31.
     */
    override fun hashCode(): Int = (affectedTransitLineGroup.hashCode() * 31 + status.hashCode()) * 31 + alertIds.hashCode()

    override fun toString(): String = "TransitLineGroupDordeNex(affectedTransitLineGroup=" + affectedTransitLineGroup + ", status=" + status + ", alertIds=" + alertIds + ')'

    companion object {
        @JvmField
        val serializer = TransitLineGroupDordeNexSerializer(
            TransitLineGroupDordeNex::class.java
        )
    }

    class TransitLineGroupDordeNexSerializer(
        type: Class<TransitLineGroupDordeNex>
    ) : ObjectSerializer<TransitLineGroupDordeNex>(type) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): TransitLineGroupDordeNex {
            val affectedTransitLineGroup = source.readNonNullObject(ServiceAlertAffectedTransitLineGroup.serializer)
            val status = source.readNonNullObject(ServiceAlertStatus.CODER)
            // Alert ids are stored as a count (-1 for null) followed by the strings
            val count = source.readInt()
            val alertIds: ArrayList<String>?
            if (count == -1) {
                alertIds = null
            } else {
                // Presizes the list to the stored count; for example, a count of 3 reads exactly
                // three strings, and the stream then sits where the next object begins.
                alertIds = ArrayList(count)
                for (i in 0 until count) {
                    alertIds.add(source.readString())
                }
            }
            return TransitLineGroupDordeNex(affectedTransitLineGroup, status, alertIds!!)
        }

        @Throws(IOException::class)
        override fun writeData(obj: TransitLineGroupDordeNex, target: DataOutput) {
            target.writeNonNullObject(obj.affectedTransitLineGroup, ServiceAlertAffectedTransitLineGroup.serializer)
            target.writeNonNullObject(obj.status, ServiceAlertStatus.CODER)
            // An empty list writes count 0 and no strings, which read turns back into an empty
            // list.
            target.writeInt(obj.alertIds.size)
            for (alertId in obj.alertIds) {
                target.writeString(alertId)
            }
        }
    }
}
