/*
 * Bundles a metro's id and revision with its language list, implementing MetroInfo2.
 */
package metro

internal data class MetroLanguageData(
    override val metroId: String,
    override val metroRevision: String,
    val languages: List<MetroLanguage>
) : MetroInfo2
