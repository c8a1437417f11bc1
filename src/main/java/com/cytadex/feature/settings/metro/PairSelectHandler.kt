package com.cytadex.feature.settings.metro

import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry

/** Reports the metro area of the clicked search result unless it is already the selected one. */
class PairSelectHandler(
    private val isSelected: Boolean,
    private val onMetroSelected: (MetroArea, MetroArea) -> Unit,
    private val userMetroArea: MetroArea
) : Function1<Pair<MetroAreaCountry, MetroArea>, Unit> {
    override fun invoke(metroAreaPair: Pair<MetroAreaCountry, MetroArea>) {
        if (!isSelected) {
            // The country half of the pair is ignored; only the metro area is reported, after the
            // user's current area.
            val (_, metroArea) = metroAreaPair
            onMetroSelected(userMetroArea, metroArea)
        }
    }
}
