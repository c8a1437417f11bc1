/*
 * Holds the status data for one agency: its id, the agency-level alert previews and one entry per
 * line group. It reads and writes them in a version-0 binary format. The nested serializer,
 * exposed as the companion's serializer field, writes the id, then the alert list, then the
 * line-group list, and reads them back in that same order. Each line group is handed to
 * TransitLineGroupDordeNex's serializer. MetroDordeNex holds lists of this class, so this format
 * is embedded inside that one.
 */
package app.dordenex.model

import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.dordenex.model.ServiceAlertPreview
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

class AgencyDordeNex(
    val agencyId: MetroEntityId,
    val agencyDordeNex: List<ServiceAlertPreview>,
    val lineGroupDordeNex: List<TransitLineGroupDordeNex>
) {
    /**
     * Value equality over all three fields, with the lists compared element by element. Two
     * instances decoded from the same bytes are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AgencyDordeNex) {
            return false
        }

        if (agencyId != other.agencyId) {
            return false
        }

        if (agencyDordeNex != other.agencyDordeNex) {
            return false
        }

        if (lineGroupDordeNex != other.lineGroupDordeNex) {
            return false
        }

        return true
    }

    /**
     * Folds the three field hashes together with the factor 31, over the same fields equals
     * checks, so equal objects get equal hashes.
     */
    override fun hashCode(): Int = (agencyId.hashCode() * 31 + agencyDordeNex.hashCode()) * 31 + lineGroupDordeNex.hashCode()

    override fun toString(): String = "AgencyDordeNex(agencyId=" + agencyId + ", agencyDordeNex=" + agencyDordeNex + ", lineGroupDordeNex=" + lineGroupDordeNex + ")"

    companion object {
        @JvmField
        val serializer = AgencyDordeNexSerializer(AgencyDordeNex::class.java)
    }

    class AgencyDordeNexSerializer(type: Class<AgencyDordeNex>) : ObjectSerializer<AgencyDordeNex>(type) {
        /**
         * Only version 0 counts as supported, and read never looks at its version argument, so
         * there is a single layout to decode.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): AgencyDordeNex {
            val agencyId = source.readNonNullObject(MetroEntityId.SERIALIZER)
            val agencyDordeNex = source.readNonNullCollectionNonNull(ServiceAlertPreview.CODER)
            val lineGroupDordeNex = source.readNonNullCollectionNonNull(TransitLineGroupDordeNex.serializer)
            return AgencyDordeNex(agencyId, agencyDordeNex, lineGroupDordeNex)
        }

        @Throws(IOException::class)
        override fun writeData(obj: AgencyDordeNex, target: DataOutput) {
            target.writeNonNullObject(obj.agencyId, MetroEntityId.SERIALIZER)
            target.writeCollection(obj.agencyDordeNex, ServiceAlertPreview.CODER)
            target.writeCollection(obj.lineGroupDordeNex, TransitLineGroupDordeNex.serializer)
        }
    }
}
