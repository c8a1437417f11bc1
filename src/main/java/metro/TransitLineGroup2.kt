/*
 * Assembles a line group from its lines, agency and image data, indexing the lines by lineId and
 * linking each line back to the group.
 */
package metro

import com.cytadex.core.model.image.PersistentImage
import com.cytadex.core.model.image.PersistentImageRefSet

data class TransitLineGroup2(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,
    override val id: String,
    val agency: TransitAgency2,
    val type: Int,
    val lineNumber: String,
    val primaryCaption: String?,
    val secondaryCaption: String?,
    val lines: ArrayList<TransitLine2>,
    val color: Int?,
    val nightColor: Int?,
    val imageRefSet: PersistentImageRefSet,
    val imageRefParams: TransitLineGroupImageRefParams,
) : TransitEntity {

    /**
     * Built once at construction; if two lines share a lineId, the later one in lines wins.
     */
    val lineById: Map<String, TransitLine2> = lines.associateBy { it.lineId }

    init {
        // Link every line back to this group.
        for (line in lines) {
            // Runs after lineById is filled and overwrites each line's lineDirection, so a line
            // passed to two groups points at the later one.
            line.lineDirection = this
        }
    }

    fun createImage(text: String): PersistentImage? {
        // Yields null if refs[4] or innerImageParamByIndex[4] is absent; otherwise the extra keys
        // follow a fixed order: color, text, inner param, agency image id.
        return imageRefSet.refs[4]
            ?.withExtraKeys(arrayOf(
                imageRefParams.colorHexArgb,
                text,
                imageRefParams.innerImageParamByIndex[4]
                    ?: return null,
                imageRefParams.agencyImageId,
            ))
    }

    override fun toString(): String =
        "TransitLineGroup(metroId=$metroId, metroRevision=$metroRevision, metroLanguage=$metroLanguage, " +
            "id=$id, agency=$agency, type=$type, lineNumber=$lineNumber, primaryCaption=$primaryCaption, " +
            "secondaryCaption=$secondaryCaption, lines=$lines, color=$color, nightColor=$nightColor, " +
            "imageRefSet=$imageRefSet, imageRefParams=$imageRefParams)"
}
