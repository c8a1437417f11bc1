/*
 * Records a metro revision together with its previous revision, which may be null.
 */
package metro

internal data class MetroRevisionInfoEntity(
    val metroId: String,
    val metroRevision: String,
    val prevMetroRevision: String?
)
