package metro

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.Polygon
import com.cytadex.data.gtfs.MetroReportCategory
import java.util.TimeZone

/**
 * Same fields as MetroInfoEntity except the time zone, which is held here as a TimeZone instead of
 * a string; metroId and metroRevision fulfil MetroLanguageInfo.
 */
data class MetroInfo(
        override val metroId: String,
        override val metroRevision: String,
        override val metroLanguage: String,
        val metroName: String,
        val metroClass: String,
        val timeZone: TimeZone,
        val bounds: Polygon,
        val defaultLocation: LatLonE6,
        val countryId: String,
        val countryName: String,
        val countryCode: String,
        val localDayChangeTime: Int,
        val lineReportCategories: List<MetroReportCategory>,
        val stopReportCategories: List<MetroReportCategory>
) : MetroLanguageInfo {

    // Not supported for metro info; always throws.
    override val language: String
        get() = throw NullPointerException()
}
