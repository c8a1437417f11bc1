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
        @JvmField val metroId: ServerId,
        @JvmField val metroRevision: Long,
        @JvmField val metroLanguage: String,
        @JvmField val metroName: String,
        @JvmField val metroClass: String,
        @JvmField val timeZone: TimeZone,
        @JvmField val bounds: Polygon,
        @JvmField val defaultLocation: LatLonE6,
        @JvmField val countryId: String,
        @JvmField val countryName: String,
        @JvmField val countryCode: String,
        @JvmField val localDayChangeTime: Int,
        @JvmField val lineReportCategories: List<MetroReportCategory>,
        @JvmField val stopReportCategories: List<MetroReportCategory>,
        @JvmField val previousMetroInfo: PreviousMetroInfo? = null
)
