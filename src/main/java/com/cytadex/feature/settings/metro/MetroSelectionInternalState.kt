package com.cytadex.feature.settings.metro

import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry

/**
 * The catalog, the user's metro area and every (country, area) pair that a search goes through.
 */
data class MetroSelectionInternalState(
    val metroAreas: MetroAreaCatalog,
    val userMetroArea: MetroArea?,
    val searchItems: List<Pair<MetroAreaCountry, MetroArea>>,
)
