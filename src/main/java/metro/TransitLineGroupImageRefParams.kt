/*
 * Values passed as extra keys when building a line group image.
 */
package metro

import android.util.SparseArray

data class TransitLineGroupImageRefParams(
    val colorHexArgb: String,
    val innerImageParamByIndex: SparseArray<String>,
    val agencyImageId: String,
)
