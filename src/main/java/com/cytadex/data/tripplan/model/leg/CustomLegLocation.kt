package com.cytadex.data.tripplan.model.leg

import com.cytadex.commons.geo.LatLonE6

/** A leg's end at a place that is no stop: an address or a point the user chose. */
data class CustomLegLocation(
    override val location: LatLonE6,
    val name: String?,
    override val description: String?,
    val type: LegLocation.Type?
) : LegLocation
