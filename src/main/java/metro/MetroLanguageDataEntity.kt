/*
 * Plain holder pairing a metro id and revision with its language list.
 */
package metro

data class MetroLanguageDataEntity(
    val metroId: String,
    val metroRevision: String,
    val languages: List<MetroLanguage>
)
