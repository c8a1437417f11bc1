/*
 * Pairs one line group entity with its line entities; two pairs are equal only when the group and
 * the whole ordered line list match, and the group's id serves as the pair's id.
 */
package metro

class FullTransitLineGroupEntity(
    val lineGroupEntity: TransitLineGroupEntity,
    val lineEntities: List<TransitLineEntity>,
): Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullTransitLineGroupEntity) return false

        if (this.lineGroupEntity != other.lineGroupEntity) return false
        if (this.lineEntities != other.lineEntities) return false

        return true
    }

    override val id: String get() = lineGroupEntity.id

    /**
     * Folds the same two parts as equals, as 31 * groupHash + listHash, so equal pairs always hash
     * alike.
     */
    override fun hashCode(): Int {
        var hash = lineGroupEntity.hashCode()
        hash = 31 * hash + lineEntities.hashCode()
        return hash
    }

    override fun toString(): String {
        return "FullTransitLineGroupEntity(lineGroupEntity=$lineGroupEntity, lineEntities=$lineEntities)"
    }
}
