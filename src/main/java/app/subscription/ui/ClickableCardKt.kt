package app.subscription.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.theme.LocalCytadexColors as LocalThemeColors
import app.theme.onSurfaceColor

/**
 * A clickable card that uses the theme's card colors and a shared elevation.
 */
@Composable
public fun ClickableCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    // Default shape comes from the Material shapes.
    shape: Shape = MaterialTheme.shapes.small,
    enabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    val cardContentColor = LocalThemeColors.current.onSurfaceColor()
    Card(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = cardContentColor,
            // Disabled content is the content color at 38% alpha.
            disabledContentColor = cardContentColor.copy(alpha = 0.38f),
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        content = content,
    )
}
