/*
 * Stores an agency in flat form: metro id, revision and language, agency id, a transit type kept
 * as a string id, name and optional icon. It implements only Identifiable, so its metro fields are
 * plain properties; equality, hash and text all walk the seven fields in one order.
 */
package metro

import com.cytadex.core.model.image.PersistentImage

class TransitAgencyEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,

    val agencyId: String,

    val transitTypeId: String,
    val agencyName: String,
    val icon: PersistentImage?,
): Identifiable {

    /**
     * Type ids compare as strings, so any difference in their text makes two entities unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitAgencyEntity) return false

        if (this.metroId != other.metroId) return false
        if (this.metroRevision != other.metroRevision) return false
        if (this.metroLanguage != other.metroLanguage) return false
        if (this.agencyId != other.agencyId) return false
        if (this.transitTypeId != other.transitTypeId) return false
        if (this.agencyName != other.agencyName) return false
        if (this.icon != other.icon) return false

        return true
    }

    /**
     * Returns agencyId, the same value printed under id in toString.
     */
    override val id: String get() = agencyId

    /**
     * Seven fields fold as hash = 31 * hash + field, starting from the metro id hash; a null icon
     * adds 0.
     */
    override fun hashCode(): Int {
        var hash = metroId.hashCode()
        hash = 31 * hash + metroRevision.hashCode()
        hash = 31 * hash + metroLanguage.hashCode()
        hash = 31 * hash + agencyId.hashCode()
        hash = 31 * hash + transitTypeId.hashCode()
        hash = 31 * hash + agencyName.hashCode()
        hash = 31 * hash + (icon?.hashCode() ?: 0)
        return hash
    }

    override fun toString(): String {
        return buildString {
            append("TransitAgencyEntity(metroId=")
            append(metroId)
            append(", metroRevision=")
            append(metroRevision)
            append(", metroLanguage=")
            append(metroLanguage)
            append(", id=")
            append(agencyId)
            append(", transitTypeId=")
            append(transitTypeId)
            append(", name=")
            append(agencyName)
            append(", icon=")
            append(icon)
            append(")")
        }
    }
}
