/*
 * Flat record of one line group for search, scoped by metro id, revision and language, carrying
 * transit type, agency, icon, titles, names, cities and two ordering indices. Its id field fulfils
 * Identifiable, and only the title, longName and identifying fields are required.
 */
package metro

internal data class SearchableLineGroupEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    override val id: String,
    val transitTypeId: String,
    val transitTypeName: String,
    val agencyId: String,
    val agencyName: String,
    val sortingIndex: Int,
    val orderIndex: Int,
    val icon: LineGroupIcon,
    val title: String,
    val subtitle: String?,
    val textualSubtitle: String?,
    val metadata: String?,
    val lineNumber: String?,
    val shortName: String?,
    val longName: String,
    val city1: String?,
    val city2: String?
) : Identifiable
