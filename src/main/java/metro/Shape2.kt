package metro

import com.cytadex.core.model.geo.Polyline

/** The drawn path of a trip pattern. */
data class Shape2(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,
    val shapeId: String,
    val polyline: Polyline,
) : TransitEntity {
    override val id: String get() = shapeId
}
