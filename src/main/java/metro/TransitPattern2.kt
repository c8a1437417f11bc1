/*
 * Pairs a pattern's stop ids with its stop names and precomputes where each stop id occurs.
 */
package metro

data class TransitPattern2(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,
    override val id: String,
    val stopIds: List<String>,
    val stopNames: List<String>,
) : TransitEntity {
    /**
     * For stopIds [A, B, A] this gives {A=[0, 2], B=[1]}; the indexes stay in ascending order.
     */
    val lineStopIndexes: Map<String, List<Int>> = stopIds.withIndex()
        .groupBy({ it.value }, { it.index })

    override fun toString(): String =
        "TransitPattern(metroId=$metroId, metroRevision=$metroRevision, metroLanguage=$metroLanguage, " +
            "id=$id, stopIds=$stopIds, stopNames=$stopNames)"
}
