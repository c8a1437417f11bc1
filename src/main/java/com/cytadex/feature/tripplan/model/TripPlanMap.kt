package com.cytadex.feature.tripplan.model

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polyline

/** What the trip plan map shows: the chosen ends, the stop between them and the lines joining them. */
data class TripPlanMap(
    val startDestinationLatLong: LatLonE6?,
    val endDestinationLatLong: LatLonE6?,
    val intermediateDestination: LatLonE6?,
    val startToIntermediatePolylinePoints: Polyline?,
    val intermediateToEndPolylinePoints: Polyline?,
)
