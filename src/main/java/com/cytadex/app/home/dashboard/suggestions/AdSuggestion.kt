/*
 * Builds the ad card for a suggestion: the source key and list position are packed into parcelable
 * params and given to a new ad fragment as its arguments.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cytadex.app.home.dashboard.suggestions.ads.AdSuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.ads.AdSuggestionFragmentParams

internal class AdSuggestion(source: String) : Suggestion(source) {
    override fun createFragment(position: Int): Fragment {
        val params = AdSuggestionFragmentParams(source, position)
        return AdSuggestionFragment().apply {
            arguments = Bundle().apply { putParcelable("params", params) }
        }
    }
}
