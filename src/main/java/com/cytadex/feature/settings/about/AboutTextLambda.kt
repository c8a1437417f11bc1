/*
 * Renders one of five small composable bodies, chosen by the variant fixed at construction: the
 * privacy text, a centered error title, a ticket icon, or one of two walk-option titles shown as
 * text items. Each branch casts the untyped receiver to the scope its body expects, even where the
 * body never uses it.
 */
package com.cytadex.feature.settings.about

import com.sanjuan.redtulum.R
import alert.AlertMessageScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.LocalCytadexColors
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor
import app.ui.content.ContentSlots
import app.ui.content.ListItemEmpty
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem

/** Composable lambda bodies; [variant] selects which one runs. */
class AboutTextLambda(@JvmField val variant: Int) {

    /**
     * Each branch casts the untyped receiver, so a wrong receiver type throws ClassCastException.
     */
    @Composable
    operator fun invoke(receiver: Any?) {
        when (variant) {
            0 -> {
                // The cast only checks the type; Text does not use the scope.
                receiver as PlainListItemScope
                Text(stringResource(R.string.privacy_text))
            }
            1 -> {
                receiver as AlertMessageScope
                // The error title is centered within the width of its text layout.
                Text(stringResource(R.string.general_error_title), textAlign = TextAlign.Center)
            }
            2 -> {
                // Only the receiver's type is checked, and the icon ignores the scope.
                receiver as ListItemEmpty
                // The tint is the medium-emphasis form of the surface color from
                // LocalCytadexColors.
                Icon(
                    painterResource(R.drawable.ic_ticket_full_24), null,
                    tint = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
                )
            }
            3 -> {
                // The scope is widened to ContentSlots so the TextItem extension applies.
                val scope: ContentSlots = receiver as PlainListItemScope
                val text = stringResource(R.string.tripplan_prefernces_walk_options_title)
                scope.TextItem(text)
            }
            else -> {
                // Every variant other than 0–3, negative ones included, comes here. This branch
                // differs from variant 3 only in its string resource.
                val scope: ContentSlots = receiver as PlainListItemScope
                val text = stringResource(R.string.walk_options_max_time_title)
                scope.TextItem(text)
            }
        }
    }
}
