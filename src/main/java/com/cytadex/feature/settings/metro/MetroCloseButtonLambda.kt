package com.cytadex.feature.settings.metro

import com.sanjuan.redtulum.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Shared button content: classId 0 draws the close icon labelled with action_clear. Every other
 * value draws the trip_plan_search_routes text.
 */
class MetroCloseButtonLambda(
    // Selects which button content this shared lambda renders
    @JvmField val classId: Int,
) {

    @Composable
    operator fun invoke() {
        when (classId) {
            // The "Filled.Close" vector: an X centred in its 24 by 24 viewport.
            0 -> Icon(Icons.Filled.Close, stringResource(R.string.action_clear))
            // Only the label string is supplied.
            else -> Text(stringResource(R.string.trip_plan_search_routes))
        }
    }
}
