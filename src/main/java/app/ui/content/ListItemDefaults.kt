package app.ui.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * PaddingValues order is start, top, end, bottom: 16, 4, 16 and 0 dp.
 */
val DefaultListItemSizes =
    ListItemSizes(
        leadingContentWidth = 48,
        contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 0.dp),
        leadingTrailingSpacer = 2,
        mainTextPadding = 12.dp,
        supportingTextPadding = 12.dp,
    )
val DefaultListItemContainerColor =
    Color.Unspecified
