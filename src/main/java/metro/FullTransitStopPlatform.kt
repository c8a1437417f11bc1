/*
 * Names one platform of a stop and the lines serving it; two platforms are equal when both the
 * name and the ordered line list match.
 */
package metro

class FullTransitStopPlatform(
    val platformName: String,
    val platformLines: List<TransitLine2>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullTransitStopPlatform) return false

        if (this.platformName != other.platformName) return false
        if (this.platformLines != other.platformLines) return false

        return true
    }

    /**
     * Uses 31 * nameHash + listHash, the same two parts as equals.
     */
    override fun hashCode(): Int {
        var hash = platformName.hashCode()
        hash = 31 * hash + platformLines.hashCode()
        return hash
    }

    override fun toString(): String {
        return buildString {
            append("FullTransitStopPlatform(name=")
            append(platformName)
            append(", lines=")
            append(platformLines)
            append(")")
        }
    }
}
