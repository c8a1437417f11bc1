/*
 * Three public list items. Each fixes a receiver scope, per-slot colors from onSurfaceColor and
 * its emphasis variants, theme text styles and max lines, then delegates to InternalListItem. Each
 * adds isTraversalGroup semantics, so accessibility traversal handles the row's children as one
 * group. Unused slots are passed as null, while their colors and styles are still computed.
 */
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
 * The headline uses bodyStrong on the surface color, up to 2 lines. The optional supporting text
 * uses caption in the medium-emphasis color, up to 3 lines. The container defaults to
 * Color.Unspecified.
 */
@Composable
fun ListItemWithSupportingText(
    modifier: Modifier = Modifier,
    headlineContent: @Composable WideSpacing.() -> Unit,
    supportingContent: (@Composable WideSpacing.() -> Unit)? = null,
    sizes: ListItemSizes = ListItemDefaults2.DefaultSizes,
    containerColor: Color = Color.Unspecified,
) = WideSpacing.InternalListItem(
    modifier = modifier.semantics { isTraversalGroup = true },
    sizes = sizes,
    containerColor = containerColor,
    leadingContent = null,
    headlineContent = headlineContent,
    headlineColor = LocalCytadexColors.current.onSurfaceColor(),
    headlineTextStyle = LocalCytadexTypography.current.bodyStrong,
    headlineMaxLines = 2,
    supportingContent = supportingContent,
    supportingColor = LocalCytadexColors.current.onSurfaceColor().toSupportingColor(),
    supportiveTextStyle = LocalCytadexTypography.current.caption,
    supportingMaxLines = 3,
    overlineContent = null,
    overlineColor = LocalCytadexColors.current.onSurfaceColor(),
    overlineTextStyle = LocalCytadexTypography.current.button,
    overlineMaxLines = 1,
    trailingContent = null,
    trailingColor = LocalCytadexColors.current.onSurfaceColor(),
    trailingTextStyle = LocalCytadexTypography.current.button,
)

/**
 * Headline only, in body style and the medium-emphasis color, with CompactSizes. The container
 * defaults to the MaterialTheme surface color. The trailing color and style are set, but
 * trailingContent is null, so nothing uses them.
 */
@Composable
fun CompactListItem(
    modifier: Modifier = Modifier,
    headlineContent: @Composable CompactSpacing.() -> Unit,
    sizes: ListItemSizes = CompactSizes,
    containerColor: Color = MaterialTheme.colorScheme.surface,
) = CompactSpacing.InternalListItem(
    modifier = modifier.semantics { isTraversalGroup = true },
    sizes = sizes,
    containerColor = containerColor,
    leadingContent = null,
    headlineContent = headlineContent,
    headlineColor = LocalCytadexColors.current.onSurfaceColor().toSupportingColor(),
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
    trailingContent = null,
    trailingColor = LocalCytadexColors.current.onSurfaceColor().toHighlightColor(),
    trailingTextStyle = LocalCytadexTypography.current.captionStrong,
)

/**
 * Both slots get ClickableListItemScope as receiver, so they can call ClickableListItem. The
 * headline uses the high-emphasis color. The required trailing slot is held to one line by
 * InternalListItem, and the defaults come from ListItemDefaults.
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
