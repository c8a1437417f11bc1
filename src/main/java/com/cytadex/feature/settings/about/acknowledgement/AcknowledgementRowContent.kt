/*
 * Renders one acknowledgement provider as a ListItem. Its title is the headline, its optional HTML
 * description is a link-styled subtitle, and its optional icon is the leading image.
 */
package com.cytadex.feature.settings.about.acknowledgement

import acknowledgement.Acknowledgement as AcknowledgementItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import components.ListItem
import app.ui2.ImageView as MoovitImage
import app.theme.LocalCytadexColors

/**
 * Shows the given [provider] of an acknowledgement as a list item.
 */
@Composable
internal fun acknowledgementProviderRowContent(provider: AcknowledgementItem) {
    // The subtitle and leading lambdas are always passed to ListItem. When description or icon is
    // null, that lambda simply draws nothing.
    ListItem(
        headline = {
            Text(text = provider.title)
        },
        subtitle = {
            provider.description?.let {
                // The subtitle is HTML; its links are underlined in the theme's link color
                Text(
                    text = AnnotatedString.fromHtml(
                        htmlString = it,
                        linkStyles = TextLinkStyles(
                            style = SpanStyle(
                                color = LocalCytadexColors.current.textLink,
                                textDecoration = TextDecoration.Underline
                            )
                        )
                    )
                )
            }
        },
        leading = {
            provider.icon?.let {
                // The icon value is handed unchanged to MoovitImage, which decides how it is
                // loaded and drawn.
                MoovitImage(image = it)
            }
        }
    )
}
