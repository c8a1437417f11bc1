package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.Button
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A button drawn as the style says (shape, border, elevation, padding, minimum size and text style)
 * in the given colours.
 */
@Composable
fun StyledButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: ButtonStyle = ButtonDefaults.buttonStyle(null, null, 0f, 0f, 0f, 0f, null, 0x17e),
    colors: ButtonColors = cachedTonalButtonColors(),
    content: @Composable RowScope.() -> Unit,
) = Button(
    onClick = onClick,
    modifier = modifier.defaultMinSize(minWidth = style.minWidth.dp, minHeight = style.minHeight.dp),
    enabled = enabled,
    shape = style.shape,
    colors = colors.materialColors,
    elevation = style.elevation,
    border = style.border,
    contentPadding = style.contentPadding,
) {
    val textStyle = style.textStyle
    if (textStyle == null) content() else CompositionLocalProvider(LocalTextStyle provides textStyle) { content() }
}

/** Button styles of the list items. */
object ButtonStyles {
    /** The small button's height, as ButtonDefaults gives it. */
    val SmallHeight = ButtonDefaults.minHeightSmall

    /** The compact buttons' padding. */
    val SmallContentPadding = PaddingValues(2.dp)

    /**
     * A borderless style of the given height and padding, with the default width and icon sizes.
     * The list item buttons draw no icon, so icon is always null.
     */
    fun create(height: Float, contentPadding: PaddingValues, icon: Nothing?) = ButtonDefaults.buttonStyle(
        border = null,
        contentPadding = contentPadding,
        minWidth = ButtonDefaults.minWidth,
        minHeight = height,
        iconSize = ButtonDefaults.iconSize,
        iconSpacing = ButtonDefaults.iconSpacing,
        textStyle = null,
        mask = 0,
    )
}
