package metro

import com.cytadex.core.model.geo.Polyline

/** Stored row of a shape part between two stops, shared by the patterns that pass them. */
data class ShapeSegmentEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val shapeSegmentId: String,
    val fromStopId: String,
    val toStopId: String,
    val shape: Polyline,
) : Identifiable {
    override val id: String get() = shapeSegmentId
}
