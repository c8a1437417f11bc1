/*
 * Builds a list-item icon slot for a drawable resource id.
 */
package com.cytadex.feature.accessibility

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor
import app.ui.content.PlainListItemScope

/**
 * Tinted with the theme's high-emphasis on-surface color, with no content description and no
 * modifier.
 */
fun IconMenuItemLambda(iconRes: Int): @Composable PlainListItemScope.() -> Unit = {
    Icon(
        painterResource(iconRes),
        contentDescription = null,
        tint = LocalAppColors.current.onSurfaceColor().highEmphasisColor(),
    )
}
