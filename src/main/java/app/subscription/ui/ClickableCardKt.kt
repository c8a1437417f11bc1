/*
 * Wraps a Material 3 Card so the click handler, modifier, shape and enabled flag pass straight
 * through, while colors and a 4 dp elevation stay fixed.
 */
package app.subscription.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.theme.LocalCytadexColors
import app.theme.onSurfaceColor

/**
 * A clickable card that uses the theme's card colors and a shared elevation.
 */
@Composable
fun ClickableCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    // Default shape comes from the Material shapes.
    shape: Shape = MaterialTheme.shapes.small,
    enabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    val cardContentColor = LocalCytadexColors.current.onSurfaceColor()
    // Arguments are positional (container, content, disabled container, disabled content);
    // disabled content reuses the content color at 38% alpha.
    val cardColors = CardDefaults.cardColors(
        MaterialTheme.colorScheme.surface, cardContentColor, Color.Unspecified, cardContentColor.copy(alpha = 0.38f),
    )
    // Positional order must match Card's signature; the two nulls are border and interaction
    // source.
    Card(onClick, modifier, enabled, shape, cardColors, CardDefaults.cardElevation(4.dp), null, null, content)
}
