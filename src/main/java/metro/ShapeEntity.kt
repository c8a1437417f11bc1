package metro

import com.cytadex.core.model.geo.Polyline

/** Stored shape row: the drawn path of a trip pattern, per metro revision and language. */
data class ShapeEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val shapeId: String,
    val polyline: Polyline,
) : Identifiable {
    override val id: String get() = shapeId
}
