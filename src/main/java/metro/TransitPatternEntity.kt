/*
 * Flat form of a pattern, holding the same stop lists as TransitPattern2.
 */
package metro

data class TransitPatternEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    override val id: String,
    val stopIds: List<String>,
    val stopNames: List<String>,
) : Identifiable
