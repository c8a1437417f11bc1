package app.ui.content

import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor

/** Slot scope of the compact list item (CompactListItem): a headline only. */
object CompactSpacing : ContentSlots()

/** Slot scope of the list item with supporting text (ListItemWithSupportingText). */
object WideSpacing : ContentSlots()

/** Slot scope of the labeled list item: a label above the title and supporting lines. */
object LabeledListItemScope : ContentSlots()

/**
 * A line of slot text. It takes the colour and style that the list item provides for the slot and
 * is cut at the slot's line limit with an ellipsis.
 */
@Composable
fun ContentSlots.TextItem(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, maxLines = MaxLinesLocal.current, overflow = TextOverflow.Ellipsis)

/** The title line of a slot. */
@Composable
fun ContentSlots.Title(text: String) = TextItem(text)

/** The subtitle line of a slot. */
@Composable
fun ContentSlots.Subtitle(text: String) = TextItem(text)

/** The thin line between two rows of a list, in the theme's divider colour. */
@Composable
fun ListDivider(modifier: Modifier = Modifier) =
    HorizontalDivider(modifier, thickness = 1.dp, color = LocalCytadexColors.current.divider)

/** A row that runs onClick when tapped. */
fun clickableListItemModifier(onClick: () -> Unit): Modifier = Modifier.clickable(onClick = onClick)

/** A row that toggles a check: a tap calls onValueChange with the opposite of value. */
fun toggleableListItemModifier(value: Boolean, onValueChange: (Boolean) -> Unit): Modifier =
    Modifier.toggleable(value = value, role = Role.Checkbox, onValueChange = onValueChange)

/** A plain list item: a headline, optional supporting text and optional trailing content. */
@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    headline: @Composable PlainListItemScope.() -> Unit,
    supporting: (@Composable PlainListItemScope.() -> Unit)? = null,
    trailing: (@Composable PlainListItemScope.() -> Unit)? = null,
) = ListItemLayout(
    modifier = modifier,
    headlineContent = headline,
    supportingContent = supporting,
    trailingContent = trailing,
)

/** The title of a list section, read by accessibility services as a heading. */
@Composable
fun ListSectionHeader(text: @Composable CompactSpacing.() -> Unit, modifier: Modifier = Modifier) =
    CompactListItem(modifier = modifier.semantics { heading() }, headlineContent = text)

/**
 * A list item whose title has a small label line above it and supporting text below, with
 * trailing content at the end.
 */
@Composable
fun LabeledListItem(
    modifier: Modifier,
    label: @Composable LabeledListItemScope.() -> Unit,
    title: @Composable LabeledListItemScope.() -> Unit,
    supporting: (@Composable LabeledListItemScope.() -> Unit)?,
    trailing: (@Composable LabeledListItemScope.() -> Unit)?,
) = LabeledListItemScope.InternalListItem(
    modifier = modifier,
    sizes = ListItemDefaults2.DefaultSizes,
    containerColor = ListItemDefaults2.DefaultColor,
    leadingContent = null,
    headlineContent = title,
    headlineColor = LocalCytadexColors.current.onSurfaceColor(),
    headlineTextStyle = LocalCytadexTypography.current.bodyStrong,
    headlineMaxLines = 2,
    supportingContent = supporting,
    supportingColor = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
    supportiveTextStyle = LocalCytadexTypography.current.caption,
    supportingMaxLines = 3,
    overlineContent = label,
    overlineColor = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
    overlineTextStyle = LocalCytadexTypography.current.supportive,
    overlineMaxLines = 1,
    trailingContent = trailing,
    trailingColor = LocalCytadexColors.current.onSurfaceColor(),
    trailingTextStyle = LocalCytadexTypography.current.button,
)

/**
 * A list item of three parts: the title, then the subtitle and the content under it in the
 * supporting style. Each part is drawn whole.
 */
@Composable
fun ContentLayout(
    title: @Composable PlainListItemScope.() -> Unit,
    subtitle: @Composable PlainListItemScope.() -> Unit,
    content: @Composable PlainListItemScope.() -> Unit,
    modifier: Modifier = Modifier,
) = ListItemLayout(
    modifier = modifier,
    headlineContent = title,
    supportingContent = {
        subtitle()
        content()
    },
)
