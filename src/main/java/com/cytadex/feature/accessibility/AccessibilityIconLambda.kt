package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.content.PlainListItemScope
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor

/**
 * The notify-driver row's bus icon in the high-emphasis surface color.
 */
fun AccessibilityIconLambda(iconModifier: Modifier): @Composable PlainListItemScope.() -> Unit = {
    // The caller's modifier comes from iconModifier, so size and placement are decided outside
    // this lambda.
    Icon(
        painterResource(R.drawable.ic_bus_accessible_notify_24),
        contentDescription = null,
        modifier = iconModifier,
        tint = LocalAppColors.current.onSurfaceColor().highEmphasisColor(),
    )
}
