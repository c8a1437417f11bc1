/*
 * Default dimensions and container color for list items; the color is Color.Unspecified, which
 * ListItemSurface takes as its cue to use the theme's on-surface content color.
 */
package app.ui.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ListItemDefaults2 {
    val DefaultSizes =
        ListItemSizes(
            minHeight = 56.dp,
            padding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            contentSpacing = 2.dp,
            leadingContentEndPadding = 12.dp,
            trailingContentStartPadding = 12.dp,
        )

    val DefaultColor = Color.Unspecified
}
