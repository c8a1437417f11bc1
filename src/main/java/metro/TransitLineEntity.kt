/*
 * Flat row for one transit line, tied to its line group by id and by an ordering index.
 */
package metro

data class TransitLineEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    override val id: String,
    val lineGroupId: String,
    val lineGroupOrderIndex: Int,
    val origin: String?,
    val destination: String,
    val longName: String?,
    val directionName: String?,
) : Identifiable
