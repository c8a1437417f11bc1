/*
 * Describes one transit agency within a metro revision and language, with its transit type as a
 * TransitType value, display name and optional icon. Equality and hash both cover all seven fields
 * in the same order, and the agency id doubles as the entity id.
 */
package metro

import com.cytadex.core.model.image.PersistentImage
import com.cytadex.data.gtfs.TransitType

class TransitAgency2(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,

    val agencyId: String,
    val transitType: TransitType,
    val agencyName: String,
    val icon: PersistentImage?,

    ) : MetroLanguageInfo, TransitEntity{

    /**
     * Icons compare with their own equals; two agencies without icons match on that field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitAgency2) return false

        if (this.metroId != other.metroId) return false
        if (this.metroRevision != other.metroRevision) return false
        if (this.metroLanguage != other.metroLanguage) return false
        if (this.agencyId != other.agencyId) return false
        if (this.transitType != other.transitType) return false
        if (this.agencyName != other.agencyName) return false
        if (this.icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var hash = metroId.hashCode()
        hash = 31 * hash + metroRevision.hashCode()
        hash = 31 * hash + metroLanguage.hashCode()
        hash = 31 * hash + agencyId.hashCode()
        hash = 31 * hash + transitType.hashCode()
        hash = 31 * hash + agencyName.hashCode()
        // A missing icon adds 0, keeping the result defined when icon is null.
        hash = 31 * hash + (icon?.hashCode() ?: 0)
        return hash
    }

    /**
     * Output is labelled TransitAgency rather than the class name, and the agency id appears under
     * id.
     */
    override fun toString(): String {
        return buildString {
            append("TransitAgency(metroId=")
            append(metroId)
            append(", metroRevision=")
            append(metroRevision)
            append(", metroLanguage=")
            append(metroLanguage)
            append(", id=")
            append(agencyId)
            append(", transitType=")
            append(transitType)
            append(", name=")
            append(agencyName)
            append(", icon=")
            append(icon)
            append(")")
        }
    }

    override val id: String
        get() {
            return agencyId
        }
}
