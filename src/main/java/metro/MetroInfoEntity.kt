/*
 * Holds a metro's descriptive data in stored form, with the metro id, revision and time zone all
 * kept as plain strings.
 */
package metro

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.data.gtfs.MetroReportCategory

/**
 * Has no counterpart to MetroInfo's previousMetroInfo, so each stored value describes only its own
 * revision.
 */
data class MetroInfoEntity(
        val metroId: String,
        val metroRevision: String,
        val metroLanguage: String,
        val metroName: String,
        val metroClass: String,
        val timeZone: String,
        val bounds: Polygon,
        val defaultLocation: LatLonE6,
        val countryId: String,
        val countryName: String,
        val countryCode: String,
        val localDayChangeTime: Int,
        val lineReportCategories: List<MetroReportCategory>,
        val stopReportCategories: List<MetroReportCategory>
)
