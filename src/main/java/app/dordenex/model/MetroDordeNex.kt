/*
 * Holds a snapshot of status data for one metro: when it was updated, the metro id and revision,
 * metro-wide alert previews and one AgencyDordeNex per agency. A version-0 binary serializer
 * writes time, id, revision, alert list and agency list, and reads the same sequence back to
 * rebuild the object. The agency list goes through AgencyDordeNex's serializer, which in turn
 * encodes its line groups. One call on this serializer therefore handles the whole tree beneath a
 * metro.
 */
package app.dordenex.model

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.dordenex.model.ServiceAlertPreview
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

class MetroDordeNex(
    val updateTime: UtcTime,
    val metroId: String,
    val metroRevision: String,
    val metroDordeNex: List<ServiceAlertPreview>,
    val agencyDordeNex: List<AgencyDordeNex>
) {
    /**
     * All five fields are compared, the timestamp included, so two snapshots with identical
     * content but a different updateTime are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MetroDordeNex) {
            return false
        }

        if (updateTime != other.updateTime) {
            return false
        }

        if (metroId != other.metroId) {
            return false
        }

        if (metroRevision != other.metroRevision) {
            return false
        }

        if (metroDordeNex != other.metroDordeNex) {
            return false
        }

        if (agencyDordeNex != other.agencyDordeNex) {
            return false
        }

        return true
    }

    /**
     * Folds the five field hashes in declaration order with the factor 31, matching exactly the
     * fields equals compares.
     */
    override fun hashCode(): Int = (((updateTime.hashCode() * 31 + metroId.hashCode()) * 31 + metroRevision.hashCode()) * 31 + metroDordeNex.hashCode()) * 31 + agencyDordeNex.hashCode()

    override fun toString(): String = "MetroDordeNex(updateTime=" + updateTime + ", metroId=" + metroId + ", metroRevision=" + metroRevision + ", metroDordeNex=" + metroDordeNex + ", agencyDordeNex=" + agencyDordeNex + ")"

    companion object {
        @JvmField
        val serializer = MetroDordeNexSerializer(MetroDordeNex::class.java)
    }

    class MetroDordeNexSerializer(type: Class<MetroDordeNex>) : ObjectSerializer<MetroDordeNex>(type) {
        /**
         * Only version 0 is accepted, and read has no branch on version.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        @Throws(IOException::class)
        override fun read(source: DataInput, version: Int): MetroDordeNex {
            val updateTime = source.readNonNullObject(UtcTime.SERIALIZER)
            val metroId = source.readNonNullString()
            val metroRevision = source.readNonNullString()
            val metroDordeNex = source.readNonNullCollectionNonNull(ServiceAlertPreview.CODER)
            // Each agency entry goes through its own serializer, so a change to the
            // AgencyDordeNex format changes this format too.
            val agencyDordeNex = source.readNonNullCollectionNonNull(AgencyDordeNex.serializer)
            return MetroDordeNex(updateTime, metroId, metroRevision, metroDordeNex, agencyDordeNex)
        }

        @Throws(IOException::class)
        override fun writeData(obj: MetroDordeNex, target: DataOutput) {
            target.writeNonNullObject(obj.updateTime, UtcTime.SERIALIZER)
            target.writeNonNullString(obj.metroId)
            target.writeNonNullString(obj.metroRevision)
            target.writeCollection(obj.metroDordeNex, ServiceAlertPreview.CODER)
            target.writeCollection(obj.agencyDordeNex, AgencyDordeNex.serializer)
        }
    }
}
