package com.cytadex.app.actions.tom

import android.widget.Button
import androidx.core.view.isVisible

/**
 * A screen's entry point (a fragment or an activity, [host]) to the trip on the map of the snapshot that [loader] makes. The first commit
 * holds no trip-on-map screen to open, so a bound button stays hidden.
 */
class TripOnMapEntryPointHelper(
    val host: Any,
    val loader: SnapshotLoader<*>,
    val source: String,
    val enabled: Boolean,
) {
    fun bind(button: Button) {
        button.isVisible = false
    }

    fun bindButton(button: Button) = bind(button)
}
