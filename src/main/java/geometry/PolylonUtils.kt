package geometry

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polyline

object PolylonUtils {
    /** The straight line from [from] to [to]. */
    fun createLine(from: LatLonE6, to: LatLonE6): Polyline = Polyline(listOf(from, to))
}
