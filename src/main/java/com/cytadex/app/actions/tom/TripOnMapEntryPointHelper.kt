package com.cytadex.app.actions.tom

import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

/**
 * A screen's entry point to the trip on the map of the snapshot that [loader] makes. The first commit
 * holds no trip-on-map screen to open, so a bound button stays hidden.
 */
class TripOnMapEntryPointHelper(
    val fragment: Fragment,
    val loader: SnapshotLoader<*>,
    val source: String,
    val enabled: Boolean,
) {
    fun bind(button: Button) {
        button.isVisible = false
    }
}
