package com.cytadex.data.tripplan.model

import android.os.Parcelable
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.metro.MetroEntityId
import kotlinx.parcelize.Parcelize

/** A resolved end or stop of a trip plan request: always has coordinates. */
@Parcelize
data class TripPlanLocation(
    val latLon: LatLonE6,
    val sourceType: LocationSourceType,
    val type: LocationType,
    val metroEntityId: MetroEntityId?,
    val name: String?,
) : Parcelable
