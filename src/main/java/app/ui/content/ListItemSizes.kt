/*
 * Groups the dimensions of a list row so that a whole set can be passed together or copied with
 * some fields changed.
 */
package app.ui.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

data class ListItemSizes(
    val minHeight: Dp,
    val padding: PaddingValues,
    val contentSpacing: Dp,
    val leadingContentEndPadding: Dp,
    val trailingContentStartPadding: Dp,
)
