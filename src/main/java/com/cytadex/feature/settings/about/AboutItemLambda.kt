/*
 * Renders one of six small composable bodies, chosen by the variant fixed at construction: a
 * terms-of-service text, an error image, a "don't show again" text item, a tinted walk icon, a
 * section-header text item or a fixed headline. Each branch casts the receiver to the scope its
 * body expects. In some branches the cast only checks the receiver's type, and the body never uses
 * the scope.
 */
package com.cytadex.feature.settings.about

import com.sanjuan.redtulum.R
import alert.AlertMessageScope
import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.LocalCytadexColors
import app.theme.onSurfaceColor
import app.ui.content.ContentSlots
import app.ui.content.ListItemEmpty
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem

/** Composable lambda bodies; [variant] selects which one runs. */
class AboutItemLambda(@JvmField val variant: Int) {

    /**
     * The receiver arrives untyped, and each branch casts it, so a wrong receiver type throws
     * ClassCastException.
     */
    @Composable
    operator fun invoke(receiver: Any?) {
        when (variant) {
            0 -> {
                // The cast only checks the type; Text is called without the scope.
                receiver as PlainListItemScope
                Text(stringResource(R.string.terms_of_service_link))
            }
            1 -> {
                receiver as AlertMessageScope
                // A null content description marks the image as decorative, so accessibility
                // services skip it.
                Image(painterResource(R.drawable.img_empty_error), null)
            }
            2 -> {
                // The assignment compiles only because PlainListItemScope is a ContentSlots, which
                // lets the TextItem extension be called on it.
                val scope: ContentSlots = receiver as PlainListItemScope
                val text = stringResource(R.string.dont_show_again)
                scope.TextItem(text)
            }
            3 -> {
                receiver as PlainListItemScope
                // The surface color is passed explicitly as the tint.
                Icon(
                    painterResource(R.drawable.ic_walk_24), null,
                    tint = LocalCytadexColors.current.onSurfaceColor(),
                )
            }
            4 -> {
                // The small section header's slot scope.
                val scope = receiver as ContentSlots
                val text = stringResource(R.string.walk_options_time_header)
                scope.TextItem(text)
            }
            else -> {
                // Any variant outside 0–4, negative ones included, ends up here and shows a fixed
                // headline that is not localized.
                val scope: ContentSlots = receiver as ListItemEmpty
                scope.TextItem("Headline")
            }
        }
    }
}
