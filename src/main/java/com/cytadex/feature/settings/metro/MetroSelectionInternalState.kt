package com.cytadex.feature.settings.metro

import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog

/**
 * searchItems is star-projected, so its element type is not checked; readers must test each item
 * before use.
 */
data class MetroSelectionInternalState(
    val metroAreas: MetroAreaCatalog,
    val userMetroArea: MetroArea?,
    val searchItems: ArrayList<*>,
)
