package app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.LocalThemeColors
import theme.LocalThemeTypography
import theme.mediumEmphasisColor
import theme.surfaceColor

/**
 * Fills in the theme defaults and passes every argument by position. The order must match
 * InternalListItem's parameter list exactly.
 */
@Composable
@Suppress("MagicNumber")
fun ListItemLayout(
    modifier: Modifier,
    leadingContent: (@Composable ListItemSlot<Any?>.(Any?) -> Unit)? = null,
    headlineContent: @Composable ListItemSlot<Any?>.(Any?) -> Unit,
    supportingContent: (@Composable ListItemSlot<Any?>.(Any?) -> Unit)? = null,
    trailingContent: (@Composable ListItemSlot<Any?>.(Any?) -> Unit)? = null,
    sizes: ListItemSizes = ListItemDefaults2.DefaultSizes,
    containerColor: Color = ListItemDefaults2.DefaultColor,
) {
    InternalListItem(
        PlainListItemScope,
        modifier,
        sizes,
        containerColor,
        leadingContent,
        headlineContent,
        LocalThemeColors.current.surfaceColor,
        LocalThemeTypography.current.body,
        2,
        supportingContent,
        mediumEmphasisColor(LocalThemeColors.current.surfaceColor),
        LocalThemeTypography.current.caption,
        3,
        LocalThemeColors.current.surfaceColor,
        LocalThemeTypography.current.label,
        trailingContent,
        LocalThemeColors.current.surfaceColor,
        LocalThemeTypography.current.label,
    )
}
