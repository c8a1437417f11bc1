/*
 * Creates a stop card: the transit stop, whether it is a favorite, the caller's source key and the
 * position are bundled for the stop fragment.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cytadex.app.home.dashboard.suggestions.station.StopFragmentParams
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionFragment
import com.cytadex.transit.TransitStop

internal class StopSuggestion(
    source: String,
    val stop: TransitStop,
    private val favorite: Boolean
) : Suggestion(source) {
    override fun createFragment(position: Int): Fragment = StopSuggestionFragment().apply {
        arguments = Bundle().apply { putParcelable("params", StopFragmentParams(stop, favorite, source, position)) }
    }
}
