package com.cytadex.feature.settings.metro

import com.cytadex.data.gtfs.metroareas.MetroArea

/** Reports the clicked metro area unless the row is already the selected one. */
class MetroAreaSelectHandler(
    private val isSelected: Boolean,
    private val onMetroSelected: (MetroArea, MetroArea) -> Unit,
    private val userMetroArea: MetroArea
) : Function1<MetroArea, Unit> {
    override fun invoke(metroArea: MetroArea) {
        // Clicking the row that is already selected does nothing. The callback gets the user's
        // current area first, then the clicked one.
        if (!isSelected) {
            onMetroSelected(userMetroArea, metroArea)
        }
    }
}
