/*
 * Describes one directed line within a metro revision and language: line id, optional origin,
 * required destination, optional long name and direction name. Equality, hash and text cover those
 * eight constructor fields; the mutable lineDirection sits outside all three, and the line id
 * serves as the entity id.
 */
package metro

class TransitLine2(

    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,

    val lineId: String,
    val origin: String?,
    val destination: String,
    val longName: String?,
    val directionName: String?,

    ): MetroLanguageInfo,  TransitEntity {

    /**
     * Starts null and may be set after construction; since equals and hashCode ignore it, setting
     * it never moves a line within a hash set or map.
     */
    var lineDirection: TransitLineGroup2? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitLine2) return false

        if (this.metroId != other.metroId) return false
        if (this.metroRevision != other.metroRevision) return false
        if (this.metroLanguage != other.metroLanguage) return false
        if (this.lineId != other.lineId) return false
        if (this.origin != other.origin) return false
        if (this.destination != other.destination) return false
        if (this.longName != other.longName) return false
        if (this.directionName != other.directionName) return false

        return true
    }

    /**
     * Nullable origin, longName and directionName add 0 when absent; destination is hashed
     * directly since it cannot be null.
     */
    override fun hashCode(): Int {
        var hash = metroId.hashCode()
        hash = 31 * hash + metroRevision.hashCode()
        hash = 31 * hash + metroLanguage.hashCode()
        hash = 31 * hash + lineId.hashCode()
        hash = 31 * hash + (origin?.hashCode() ?: 0)
        hash = 31 * hash + destination.hashCode()
        hash = 31 * hash + (longName?.hashCode() ?: 0)
        hash = 31 * hash + (directionName?.hashCode() ?: 0)
        return hash
    }

    /**
     * Printed under the label TransitLine; a null field shows as the text null.
     */
    override fun toString(): String {
        return buildString {
            append("TransitLine(metroId=")
            append(metroId)
            append(", metroRevision=")
            append(metroRevision)
            append(", metroLanguage=")
            append(metroLanguage)
            append(", id=")
            append(lineId)
            append(", origin=")
            append(origin)
            append(", destination=")
            append(destination)
            append(", longName=")
            append(longName)
            append(", directionName=")
            append(directionName)
            append(")")
        }
    }

    override val id: String get() = lineId

}
