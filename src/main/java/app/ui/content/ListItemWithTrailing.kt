package app.ui.content

import app.theme.LocalCytadexColors

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import app.theme.LocalCytadexTypography
import app.theme.onSurfaceColor
import app.theme.highEmphasisColor as toHighlightColor
import app.theme.mediumEmphasisColor as toSupportingColor

/**
 * Headline in the highlight color with a required trailing slot. InternalListItem always caps the
 * trailing slot at one line, whatever the style. Default sizes and container color come from
 * ListItemDefaults.
 */
@Composable
fun ListItemWithTrailing(
    modifier: Modifier = Modifier,
    headlineContent: @Composable ClickableListItemScope.() -> Unit,
    trailingContent: @Composable ClickableListItemScope.() -> Unit,
    sizes: ListItemSizes = DefaultListItemSizes,
    containerColor: Color = DefaultListItemContainerColor,
) = ClickableListItemScope.InternalListItem(
    modifier = modifier.semantics { isTraversalGroup = true },
    sizes = sizes,
    containerColor = containerColor,
    leadingContent = null,
    headlineContent = headlineContent,
    headlineColor = LocalCytadexColors.current.onSurfaceColor().toHighlightColor(),
    headlineTextStyle = LocalCytadexTypography.current.body,
    headlineMaxLines = 2,
    supportingContent = null,
    supportingColor = LocalCytadexColors.current.onSurfaceColor().toSupportingColor(),
    supportiveTextStyle = LocalCytadexTypography.current.caption,
    supportingMaxLines = 3,
    overlineContent = null,
    overlineColor = LocalCytadexColors.current.onSurfaceColor(),
    overlineTextStyle = LocalCytadexTypography.current.button,
    overlineMaxLines = 1,
    trailingContent = trailingContent,
    trailingColor = LocalCytadexColors.current.onSurfaceColor(),
    trailingTextStyle = LocalCytadexTypography.current.button,
)
