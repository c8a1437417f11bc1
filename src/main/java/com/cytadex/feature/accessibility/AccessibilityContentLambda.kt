/*
 * Draws one of several fixed pieces of Compose content, chosen by the integer kind given at
 * construction. The invoke argument is the scope that the content is placed in, and each branch
 * casts it to the one scope type it expects. Kind 0 draws a trailing arrow icon and kind 1 draws
 * an empty-state image. Kind 2 draws a ticketing message, and the remaining kinds draw subtitle or
 * header text through the scope's TextItem.
 */
package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import alert.AlertMessageScope
import app.theme.LocalCytadexColors
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor
import app.ui.content.CompactSpacing
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem
import app.ui.content.WideSpacing
import tags.AlertMessageDefaults

/**
 * The kind is fixed for the object's lifetime, so each instance always draws the same branch.
 */
class AccessibilityContentLambda(@JvmField val kind: Int) {
    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if the caller passes any scope other than
                // PlainListItemScope, so each kind must be paired with its matching scope.
                val scope: ContentSlots = p1 as PlainListItemScope
                val painter = painterResource(R.drawable.ic_arrow_end_24)
                // A null content description marks the arrow as decorative, so accessibility
                // services skip it. Its tint is the surface foreground colour at medium emphasis.
                Icon(
                    painter,
                    null,
                    scope.paddedModifier(),
                    LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
                )
            }

            1 -> {
                // The scope is cast only to check its type. The image does not use it.
                p1 as AlertMessageScope
                Image(painterResource(R.drawable.img_empty_state_search), null)
            }

            2 -> {
                // Kind 2 draws in the SMS section's button scope and does not read it.
                val padding = AlertMessageDefaults.horizontalPadding
                // Only the left and right edges get padding, so the text lines up with the alert
                // message's own horizontal inset.
                val modifier = Modifier.padding(horizontal = padding)
                Text(stringResource(R.string.ataf_ticketing_message), modifier)
            }

            3 -> {
                // Kinds 3 and 4 both need a WideSpacing scope and differ only in the subtitle
                // string.
                val scope: ContentSlots = p1 as WideSpacing
                val text = stringResource(R.string.tripplan_transit_filter_subtitle)
                scope.TextItem(text)
            }

            4 -> {
                val scope: ContentSlots = p1 as WideSpacing
                val text = stringResource(R.string.tripplan_sort_subtitle)
                scope.TextItem(text)
            }

            else -> {
                // The else branch covers kind 5 and every other value, negatives included, so an
                // unexpected kind draws the walking-speed header instead of failing.
                val scope: ContentSlots = p1 as CompactSpacing
                val text = stringResource(R.string.walk_options_speed_header)
                scope.TextItem(text)
            }
        }
    }
}
