package app.ui.content

import app.theme.LocalCytadexColors

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.LocalThemeTypography
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor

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
        LocalCytadexColors.current.onSurfaceColor(),
        LocalThemeTypography.current.body,
        2,
        supportingContent,
        LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
        LocalThemeTypography.current.caption,
        3,
        LocalCytadexColors.current.onSurfaceColor(),
        LocalThemeTypography.current.label,
        trailingContent,
        LocalCytadexColors.current.onSurfaceColor(),
        LocalThemeTypography.current.label,
    )
}
