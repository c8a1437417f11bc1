package metro

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageSet
import com.cytadex.data.gtfs.TransitType

/**
 * Location is a LatLonE6 and the transit type is a TransitType, unlike the entity's raw integer
 * coordinates and type id.
 */
data class TransitStop(
        override val metroId: String,
        override val metroRevision: String,
        val metroLanguage: String,
        override val id: String,
        val name: String,
        val code: String?,
        val image: PersistentImage?,
        val mapImages: PersistentImageSet,
        val location: LatLonE6,
        val lineIds: List<String>,
        val nearbyLineIds: List<String>,
        val pathways: List<TransitStopPathway>,
        val platforms: List<TransitStopPlatform>,
        val mainTransitType: TransitType,
        val amenities: TransitStopAmenities
) : TransitEntity {

    /**
     * A stop reports its metro's language, taken from metroLanguage.
     */
    override val language: String
        get() = metroLanguage
}
