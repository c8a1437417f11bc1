/*
 * Flat storage form of a line group: it refers to its agency by agencyId and keeps inner image ids
 * in a SparseIntArray, without holding any lines.
 */
package metro

import android.util.SparseIntArray

import com.cytadex.core.model.image.PersistentImageRefSet

data class TransitLineGroupEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    override val id: String,
    val agencyId: String,
    val type: Int,
    val lineNumber: String,
    val primaryCaption: String?,
    val secondaryCaption: String?,
    val color: Int?,
    val nightColor: Int?,
    val imageRefSet: PersistentImageRefSet,
    val innerImageIds: SparseIntArray,
) : Identifiable
