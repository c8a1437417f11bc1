package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composable
import com.cytadex.data.gtfs.metroareas.MetroArea
import app.ui.content.PlainListItemScope
import app.ui2.ImageView

/**
 * The metro selection list's leading image, a lambda that the build merged into the accessibility
 * icon lambda. payload is a Pair whose second is a MetroArea; any other type throws
 * ClassCastException.
 */
class MetroAreaImageLambda(val payload: Any) {
    @Composable
    operator fun invoke(p1: Any?) {
        val selected = payload as Pair<*, *>
        p1 as PlainListItemScope
        val imageModel = (selected.second as MetroArea).image
        // A null image draws nothing.
        if (imageModel != null) {
            ImageView(imageModel)
        }
    }
}
