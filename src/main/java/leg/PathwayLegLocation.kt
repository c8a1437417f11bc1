package leg

import com.cytadex.data.tripplan.model.leg.LegLocation
import metro.TransitStopPathway

/** A leg's end at a station's pathway (an entrance or a passage). */
data class PathwayLegLocation(val pathway: TransitStopPathway) : LegLocation {
    override val location = pathway.location
    override val description = pathway.name
}
