/*
 * Fits a polyline between two stops into the TransitEntity model, keyed by metro, revision and
 * language, and uses the segment id as its id.
 */
package metro

import com.cytadex.core.model.geo.Polyline

/** A shape part between two stops. */
data class ShapeSegment(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,
    val shapeSegmentId: String,
    val shape: Polyline,
) : TransitEntity {
    override val id: String get() = shapeSegmentId
}
