/*
 * Builds the walking-options summary. It returns the default subtitle when slow walking is off and
 * no maximum time is set; otherwise it returns the parts that are set, joined by a dot delimiter.
 */
package com.cytadex.feature.tripplan.preferences

import com.sanjuan.redtulum.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cytadex.domain.tripplan.WalkingPreferences

/**
 * Builds the summary text shown for the walking-options row from the walking preferences.
 */
@Composable
internal fun WalkingPreferences.buildWalkOptionsSubtitle(): String {
    val isSlowSet = isSlowWalking
    val maxTime = selectedMaxWalkingMinutes

    if (!isSlowSet && maxTime == null) return stringResource(R.string.tripplan_prefernces_walk_options_subtitle)

    return buildString {
        if (isSlowSet) append(stringResource(R.string.tripplan_prefernces_walk_options_slow_set_subtitle))
        // The delimiter goes only between two parts. With slow walking set and a maximum of 15,
        // the result is the slow text, then the dot, then the max-time text for 15; a maximum
        // alone gets no leading dot.
        if (isNotEmpty() && maxTime != null) append(stringResource(R.string.string_list_delimiter_dot))
        maxTime?.let {
            append(
                stringResource(
                    R.string.tripplan_prefernces_walk_options_max_set_subtitle,
                    it.toInt(),
                ),
            )
        }
    }
}
