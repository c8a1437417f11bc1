/*
 * Holds one pattern's ordered stop list within a metro revision and language. Equality covers the
 * metro id, revision, language, pattern id and stops, and the pattern id doubles as the entity id.
 */
package metro

class FullTransitPattern(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,
    val patternId: String,
    val stops: ArrayList<TransitStop>,




    ) : MetroLanguageInfo, TransitEntity {

    init {
        // Groups the positions of the stops by stop id; the result is not kept
        val stopIndices = LinkedHashMap<String, MutableList<Int>>()
        stops.asSequence().forEachIndexed { index, stop ->
            stopIndices.getOrPut(stop.id) { ArrayList() }.add(index)
        }
    }

    /**
     * Stops compare as lists, element by element, so the same stops in a different order make two
     * patterns unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullTransitPattern) return false

        if (this.metroId != other.metroId) return false
        if (this.metroRevision != other.metroRevision) return false
        if (this.metroLanguage != other.metroLanguage) return false
        if (this.patternId != other.patternId) return false
        if (this.stops != other.stops) return false

        return true
    }


    /**
     * Mixes the same five fields as equals in the same order, so equal patterns always hash alike;
     * products past the Int range simply wrap.
     */
    override fun hashCode(): Int {
        var hash = metroId.hashCode()
        hash = 31 * hash + metroRevision.hashCode()
        hash = 31 * hash + metroLanguage.hashCode()
        hash = 31 * hash + patternId.hashCode()
        hash = 31 * hash + stops.hashCode()
        return hash
    }

    /**
     * Prints the pattern id under the label id, matching what the id property returns.
     */
    override fun toString(): String {
        return buildString {
            append("FullTransitPattern(metroId=")
            append(metroId)
            append(", metroRevision=")
            append(metroRevision)
            append(", metroLanguage=")
            append(metroLanguage)
            append(", id=")
            append(patternId)
            append(", stops=")
            append(stops)
            append(")")
        }
    }

    override val id: String get() = patternId
}
