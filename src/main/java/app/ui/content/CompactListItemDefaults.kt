package app.ui.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/**
 * Same as DefaultListItemSizes except for a top padding of 12dp and a bottom padding of 8dp.
 */
val CompactSizes =
    ListItemSizes(
        leadingContentWidth = 48,
        contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 8.dp),
        leadingTrailingSpacer = 2,
        mainTextPadding = 12.dp,
        supportingTextPadding = 12.dp,
    )
