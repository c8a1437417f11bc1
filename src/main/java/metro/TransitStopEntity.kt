/*
 * Stored form of a transit stop, identified through Identifiable, with its coordinates as two
 * integers and its transit type as an id string.
 */
package metro

import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageSet

/**
 * Metro id, revision and language are plain fields here, whereas TransitStop overrides them from
 * TransitEntity.
 */
data class TransitStopEntity(
        val metroId: String,
        val metroRevision: String,
        val metroLanguage: String,
        override val id: String,
        val name: String,
        val code: String?,
        val image: PersistentImage?,
        val mapImages: PersistentImageSet,
        val latitude: Int,
        val longitude: Int,
        val lineIds: List<String>,
        val nearbyLineIds: List<String>,
        val pathways: List<TransitStopPathway>,
        val platforms: List<TransitStopPlatform>,
        val mainTransitTypeId: String,
        val amenities: TransitStopAmenities
) : Identifiable
