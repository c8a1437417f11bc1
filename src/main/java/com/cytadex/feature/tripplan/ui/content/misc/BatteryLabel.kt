/*
 * Draws a row with a battery icon tinted by a stored color and a footnote-styled label beside it,
 * 2 dp apart.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cytadex.feature.tripplan.R
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor

/**
 * Implements a composable function type, so an instance can be passed as content and invoked
 * directly.
 */
class BatteryLabel(
    // Packed value of a Compose Color.
    @JvmField val color: Long,
    @JvmField val label: String,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description, so screen readers announce only the label. The
            // packed Long turns back into a Color through its unsigned bits.
            Icon(
                painter = painterResource(R.drawable.ic_general_battery_12),
                contentDescription = null,
                tint = Color(color.toULong()),
            )
            // The text color comes from the theme's high-emphasis on-surface color, not from the
            // battery color.
            Text(
                text = label,
                color = LocalCytadexColors.current.onSurfaceColor().highEmphasisColor(),
                style = LocalCytadexTypography.current.footnote,
            )
        }
    }
}
