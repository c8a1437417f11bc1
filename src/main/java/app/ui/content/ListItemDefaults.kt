/*
 * Sizes and container color that ListItemWithTrailing uses by default. Padding is 16dp start and
 * end, 4dp top and 0dp bottom, tighter vertically than CompactSizes.
 */
package app.ui.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val DefaultListItemSizes =
    ListItemSizes(
        minHeight = 48.dp,
        padding = PaddingValues(16.dp, 4.dp, 16.dp, 0.dp),
        contentSpacing = 2.dp,
        leadingContentEndPadding = 12.dp,
        trailingContentStartPadding = 12.dp,
    )
val DefaultListItemContainerColor =
    Color.Unspecified
