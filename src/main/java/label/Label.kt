package label

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cytadex.feature.tripplan.model.IconContent
import com.cytadex.feature.tripplan.model.IconModel

/** How a label is laid out: its padding, border, shape, icon size and spacing, and text style. */
@Immutable
class LabelStyle(
    val contentPadding: PaddingValues,
    val borderWidth: Dp,
    val shape: Shape,
    val iconSize: Dp,
    val iconSpacing: Dp,
    val textStyle: TextStyle,
)

/** A label's container colour and the colour of its text, icons and border. */
@Immutable
class LabelColors(val containerColor: Color, val contentColor: Color)

object LabelDefaults {
    val Shape: Shape = RoundedCornerShape(4.dp)
    val IconSize: Dp = 12.dp
    val IconSpacing: Dp = 4.dp

    fun style(
        contentPadding: PaddingValues,
        borderWidth: Dp,
        shape: Shape,
        iconSize: Dp,
        iconSpacing: Dp,
        textStyle: TextStyle,
    ): LabelStyle = LabelStyle(contentPadding, borderWidth, shape, iconSize, iconSpacing, textStyle)
}

fun labelColors(containerColor: Color, contentColor: Color): LabelColors = LabelColors(containerColor, contentColor)

/** The style of the label being drawn, so that its icons take the label's icon size. */
private val LocalLabelStyle = staticCompositionLocalOf<LabelStyle?> { null }

/**
 * A small tag: its content in a row on the container colour, in the label's text style; a border
 * of the content colour is drawn only for a border width above zero.
 */
@Composable
fun Label(
    style: LabelStyle,
    colors: LabelColors,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = style.shape,
        color = colors.containerColor,
        contentColor = colors.contentColor,
        border = if (style.borderWidth > 0.dp) BorderStroke(style.borderWidth, colors.contentColor) else null,
    ) {
        CompositionLocalProvider(LocalLabelStyle provides style) {
            ProvideTextStyle(style.textStyle) {
                Row(
                    modifier = Modifier.padding(style.contentPadding),
                    horizontalArrangement = Arrangement.spacedBy(style.iconSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                    content = content,
                )
            }
        }
    }
}

/**
 * A label's icon at the label's icon size. A drawable is tinted with [tint], else with its own
 * colour, else with the label's content colour; an image is drawn as it is.
 */
@Composable
fun LabelIcon(icon: IconModel, tint: Color? = null) {
    val modifier = Modifier.size(LocalLabelStyle.current?.iconSize ?: LabelDefaults.IconSize)
    when (icon) {
        is IconModel.Resource ->
            Icon(painterResource(icon.resId), null, modifier, tint ?: icon.colorRef?.color ?: LocalContentColor.current)
        is IconModel.Remote -> IconContent(icon, modifier)
    }
}
