/*
 * Gathers what is shown for one stop in a metro revision and language: names, optional code and
 * image, map images, location, serving and nearby lines, pathways, per-platform line lists, main
 * transit type and amenities. Equality compares all fifteen fields in order, and the hash covers
 * the same fields, two of them through inner parts. The stop id alone is the entity id.
 */
package metro

import com.cytadex.core.common.util.hashCodeSparseArray
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageSet
import com.cytadex.data.gtfs.TransitType

/**
 * A TransitLine2 compares without its lineDirection, so line lists that differ only there still
 * count as equal here.
 */
class FullTransitStop(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,

    val stopId: String,
    val stopName: String,
    val stopCode: String?,

    val image: PersistentImage?,
    val mapImages: PersistentImageSet,
    val location: LatLonE6,
    val lines: List<TransitLine2>,
    val nearbyLines: List<TransitLine2>,
    val pathways: List<TransitStopPathway>,
    val platforms: List<FullTransitStopPlatform>,
    val mainTransitType: TransitType,
    val amenities: TransitStopAmenities


): MetroLanguageInfo, TransitEntity{

    /**
     * List fields compare element by element in order, so reordering lines, pathways or platforms
     * makes two stops unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FullTransitStop) return false

        if (this.metroId != other.metroId) return false
        if (this.metroRevision != other.metroRevision) return false
        if (this.metroLanguage != other.metroLanguage) return false
        if (this.stopId != other.stopId) return false
        if (this.stopName != other.stopName) return false
        if (this.stopCode != other.stopCode) return false
        if (this.image != other.image) return false
        if (this.mapImages != other.mapImages) return false
        if (this.location != other.location) return false
        if (this.lines != other.lines) return false
        if (this.nearbyLines != other.nearbyLines) return false
        if (this.pathways != other.pathways) return false
        if (this.platforms != other.platforms) return false
        if (this.mainTransitType != other.mainTransitType) return false
        if (this.amenities != other.amenities) return false

        return true
    }

    /**
     * Only the stop id is the entity id, while equality needs every field to match.
     */
    override val id: String get() = stopId

    /**
     * Hashes the map image set through its images with hashCodeSparseArray and the amenities
     * through their mask, while equals compares those two objects whole; equal stops hash alike
     * only while those equals implementations agree with these parts.
     */
    override fun hashCode(): Int {
        var hash = metroId.hashCode()
        hash = 31 * hash + metroRevision.hashCode()
        hash = 31 * hash + metroLanguage.hashCode()
        hash = 31 * hash + stopId.hashCode()
        hash = 31 * hash + stopName.hashCode()
        // An absent code or image adds 0, keeping the hash defined for nulls.
        hash = 31 * hash + (stopCode?.hashCode() ?: 0)
        hash = 31 * hash + (image?.hashCode() ?: 0)
        hash = 31 * hash + mapImages.images.hashCodeSparseArray()
        hash = 31 * hash + location.hashCode()
        hash = 31 * hash + lines.hashCode()
        hash = 31 * hash + nearbyLines.hashCode()
        hash = 31 * hash + pathways.hashCode()
        hash = 31 * hash + platforms.hashCode()
        hash = 31 * hash + mainTransitType.hashCode()
        hash = 31 * hash + amenities.mask.hashCode()
        return hash
    }

    /**
     * A null code or image prints as the text null; mapImages and amenities print through their
     * own toString.
     */
    override fun toString(): String {
        return buildString {
            append("FullTransitStop(metroId=")
            append(metroId)
            append(", metroRevision=")
            append(metroRevision)
            append(", metroLanguage=")
            append(metroLanguage)
            append(", id=")
            append(stopId)
            append(", name=")
            append(stopName)
            append(", code=")
            append(stopCode)
            append(", image=")
            append(image)
            append(", mapImages=")
            append(mapImages)
            append(", location=")
            append(location)
            append(", lines=")
            append(lines)
            append(", nearbyLines=")
            append(nearbyLines)
            append(", pathways=")
            append(pathways)
            append(", platforms=")
            append(platforms)
            append(", mainTransitType=")
            append(mainTransitType)
            append(", amenities=")
            append(amenities)
            append(")")
        }
    }
}
