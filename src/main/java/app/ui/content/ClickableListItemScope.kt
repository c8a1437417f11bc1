/*
 * Padded list-item scope whose ClickableListItem forwards every argument unchanged to
 * StyledButton. By default it uses a small-height button style with no icon and cached tonal
 * colors.
 */
package app.ui.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.button.cachedTonalButtonColors
import app.ui.button.ButtonColors
import app.ui.button.ButtonStyle
import app.ui.button.ButtonStyles
import app.ui.button.StyledButton

object ClickableListItemScope : PaddedListItemScope() {
    /**
     * The content lambda is handed straight to StyledButton as its RowScope content, so callers
     * lay out button children in a row.
     */
    @Composable
    fun ClickableListItem(
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean = true,
        style: ButtonStyle = ButtonStyles.create(
            height = ButtonStyles.SmallHeight,
            contentPadding = ButtonStyles.SmallContentPadding,
            icon = null,
        ),
        colors: ButtonColors = cachedTonalButtonColors(),
        content: @Composable RowScope.() -> Unit,
    ) = StyledButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        style = style,
        colors = colors,
        content = content,
    )
}
