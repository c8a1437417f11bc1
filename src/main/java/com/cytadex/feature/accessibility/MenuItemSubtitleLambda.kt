package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.content.PlainListItemScope
import app.ui.content.Subtitle

/**
 * Shows the string for subtitleRes as a list item's subtitle.
 */
fun MenuItemSubtitleLambda(subtitleRes: Int): @Composable PlainListItemScope.() -> Unit = {
    Subtitle(stringResource(subtitleRes))
}
