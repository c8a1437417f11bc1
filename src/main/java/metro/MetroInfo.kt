package metro

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.data.gtfs.MetroReportCategory
import com.cytadex.network.model.ServerId
import java.util.TimeZone

/**
 * Same fields as MetroInfoEntity except the time zone, which is held here as a TimeZone instead of
 * a string, and the metro's id and revision, held as the server's id and revision number;
 * previousMetroInfo names the revision this one replaced, whose stored entities are still looked up.
 */
data class MetroInfo(
        val metroId: ServerId,
        val metroRevision: Long,
        val metroLanguage: String,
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
        val stopReportCategories: List<MetroReportCategory>,
        val previousMetroInfo: PreviousMetroInfo? = null
)
