/*
 * Models the metro selection screen as initializing, failed, or loaded with the catalog, the
 * user's metro area and optional search results.
 */
package com.cytadex.feature.settings.metro

import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry

/**
 * Represents the UI state of the metro selection screen.
 */
internal sealed interface MetroSelectionState {
    data class SuccessState(
        val metroAreas: MetroAreaCatalog,
        val userMetroArea: MetroArea?,
        val searchResults: SearchResults?,
    ) : MetroSelectionState {
        /**
         * Pairs the query with a list of (country, area) pairs.
         */
        data class SearchResults(val query: String, val metroAreas: List<Pair<MetroAreaCountry, MetroArea>>)
    }

    data object Error : MetroSelectionState
    data object Initializing : MetroSelectionState
}
