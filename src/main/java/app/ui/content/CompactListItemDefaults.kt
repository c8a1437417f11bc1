/*
 * Compact list-item sizes, used by default by CompactListItem. PaddingValues takes start, top, end
 * and bottom, so text sits 12dp from the top and 8dp from the bottom.
 */
package app.ui.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

val CompactSizes =
    ListItemSizes(
        minHeight = 48.dp,
        padding = PaddingValues(16.dp, 12.dp, 16.dp, 8.dp),
        contentSpacing = 2.dp,
        leadingContentEndPadding = 12.dp,
        trailingContentStartPadding = 12.dp,
    )
