/*
 * Fills a plain list row from theme values. It reads colors and typography from the composition
 * locals and passes them to PlainListItemScope.InternalListItem, together with the caller's slots,
 * sizes and container color.
 */
package app.ui.content

import app.theme.LocalCytadexColors

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.LocalCytadexTypography as LocalThemeTypography
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor

@Composable
@Suppress("MagicNumber")
fun ListItemLayout(
    modifier: Modifier,
    leadingContent: (@Composable PlainListItemScope.() -> Unit)? = null,
    headlineContent: @Composable PlainListItemScope.() -> Unit,
    supportingContent: (@Composable PlainListItemScope.() -> Unit)? = null,
    trailingContent: (@Composable PlainListItemScope.() -> Unit)? = null,
    sizes: ListItemSizes = ListItemDefaults2.DefaultSizes,
    containerColor: Color = ListItemDefaults2.DefaultColor,
) {
    // Arguments are positional: each slot is followed by its color and its text style, and each of
    // the first three also gets a number. Only the supporting text uses the medium-emphasis
    // variant of the on-surface color, and the third slot is passed as null.
    PlainListItemScope.InternalListItem(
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
        null,
        LocalCytadexColors.current.onSurfaceColor(),
        LocalThemeTypography.current.button,
        1,
        trailingContent,
        LocalCytadexColors.current.onSurfaceColor(),
        LocalThemeTypography.current.button,
    )
}
