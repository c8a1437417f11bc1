/*
 * Draws header or title text for the accessibility sections, chosen by the integer kind given at
 * construction. Kinds 0 and 1 cast the argument to CompactSpacing, while kinds 3 and above cast it
 * to WideSpacing, and these render through TextItem. Kinds 2, 3 and 4 give the titles that go with
 * the ticketing message and the transit-filter and sort subtitles drawn by
 * AccessibilityContentLambda.
 */
package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.content.CompactSpacing
import app.ui.content.ContentSlots
import app.ui.content.TextItem
import app.ui.content.WideSpacing
import tags.AlertMessageDefaults

/**
 * Values outside 0 to 3 all fall to the else branch and draw the sort title.
 */
class AccessibilityHeaderLambda(@JvmField val kind: Int) {
    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Passing any scope other than CompactSpacing for kinds 0 or 1 throws
                // ClassCastException.
                val scope: ContentSlots = p1 as CompactSpacing
                val text = stringResource(R.string.settings_accessibility_services_header)
                scope.TextItem(text)
            }

            1 -> {
                val scope: ContentSlots = p1 as CompactSpacing
                val text = stringResource(R.string.ataf_dashboard_tickets_section_title)
                scope.TextItem(text)
            }

            2 -> {
                // Kind 2 draws in the SMS section's button scope and does not read it.
                val padding = AlertMessageDefaults.horizontalPadding
                // The horizontal-only padding matches the padding used for the ticketing message
                // in AccessibilityContentLambda kind 2.
                val modifier = Modifier.padding(horizontal = padding)
                Text(stringResource(R.string.ataf_ticketing_title), modifier)
            }

            3 -> {
                val scope: ContentSlots = p1 as WideSpacing
                val text = stringResource(R.string.tripplan_transit_filter_title)
                scope.TextItem(text)
            }

            else -> {
                // Like kind 3, this branch needs a WideSpacing scope.
                val scope: ContentSlots = p1 as WideSpacing
                val text = stringResource(R.string.tripplan_sort_title)
                scope.TextItem(text)
            }
        }
    }
}
