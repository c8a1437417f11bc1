package app.ui.content

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonColors
import app.ui.button.ButtonStyle
import app.ui.button.ButtonStyles
import app.ui.button.cachedTonalButtonColors

/**
 * The receiver of a list item's slot content. Each kind of list item gives its slots its own scope
 * object, so content written for one kind reads that kind's members.
 */
abstract class ContentSlots {
    /**
     * The modifier that a slot's control (a switch, a radio button) takes; scopes that pad their
     * controls override it.
     */
    @Composable
    open fun paddedModifier(): Modifier = Modifier

    /**
     * Draws the content in a button's shape, border, padding, minimum size, text style and
     * colours, with nothing to click. A null style or colours take the list item button's.
     */
    @Composable
    fun StyledItem(
        modifier: Modifier?,
        style: ButtonStyle?,
        colors: ButtonColors?,
        content: @Composable RowScope.() -> Unit,
    ) {
        val itemStyle = style ?: ButtonStyles.create(ButtonStyles.SmallHeight, ButtonStyles.SmallContentPadding, null)
        val itemColors = colors ?: cachedTonalButtonColors()
        Surface(
            modifier = modifier ?: Modifier,
            shape = itemStyle.shape,
            color = itemColors.materialColors.containerColor,
            contentColor = itemColors.materialColors.contentColor,
            border = itemStyle.border,
        ) {
            Row(
                modifier = Modifier.defaultMinSize(itemStyle.minWidth.dp, itemStyle.minHeight.dp)
                    .padding(itemStyle.contentPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val textStyle = itemStyle.textStyle
                if (textStyle == null) content() else CompositionLocalProvider(LocalTextStyle provides textStyle) { content() }
            }
        }
    }
}
