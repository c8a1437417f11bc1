package metro

/**
 * Stored form of MetroLanguageData, with the same three fields but without MetroInfo2.
 */
internal data class MetroLanguageDataEntity(
    val metroId: String,
    val metroRevision: String,
    val languages: List<MetroLanguage>
)
