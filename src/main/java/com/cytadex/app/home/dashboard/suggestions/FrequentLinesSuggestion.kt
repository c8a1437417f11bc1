/*
 * Shows a card of frequently used line groups; the id list, fixed source key and position are
 * bundled as parcelable params for the lines fragment.
 */
package com.cytadex.app.home.dashboard.suggestions

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cytadex.app.home.dashboard.suggestions.line.LinesFragmentParams
import com.cytadex.app.home.dashboard.suggestions.line.LinesSuggestionFragment
import com.cytadex.network.model.ServerId

internal class FrequentLinesSuggestion(val lineGroupIds: List<ServerId>) : Suggestion("suggestion_frequent_lines") {
    override fun createFragment(position: Int): Fragment = LinesSuggestionFragment().apply {
        arguments = Bundle().apply { putParcelable("params", LinesFragmentParams(lineGroupIds, source, position)) }
    }
}
