package components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.dp
import app.theme.LocalCytadexColors
import app.theme.onSurfaceColor
import app.theme.primaryColor
import app.theme.secondaryColor
import app.ui.button.ButtonColors
import app.ui.button.ButtonDefaults
import app.ui.button.ButtonStyle
import app.ui.button.CompactButtonDefaults
import app.ui.button.DefaultButtonStyle
import app.ui.button.StyledButton
import app.ui.button.bits
import app.ui.button.tonalButtonColors
import shapes.buttonShape

/** A borderless button style of the given shape, padding, minimum size and icon spacing. */
fun buttonSizes(
    shape: Shape = buttonShape,
    contentPadding: PaddingValues,
    minWidth: Dp,
    minHeight: Dp,
    iconSpacing: Dp = ButtonDefaults.iconSpacing.dp,
): ButtonStyle =
    DefaultButtonStyle(shape, null, contentPadding, minWidth.value, minHeight.value, ButtonDefaults.iconSize, iconSpacing.value, null)

/** The compact style of a button that holds only an icon. */
fun iconButtonSizes(): ButtonStyle = buttonSizes(
    buttonShape, PaddingValues(2.dp), CompactButtonDefaults.minSize.dp, CompactButtonDefaults.minSize.dp, ButtonDefaults.iconSpacing.dp,
)

/** A filled button's colours; disabled, the theme's on-surface colour shows through. */
@Composable
fun buttonColors(containerColor: Color, contentColor: Color): ButtonColors {
    val disabled = LocalCytadexColors.current.onSurfaceColor()
    return ButtonColors(
        containerColor.bits, contentColor.bits, disabled.copy(alpha = 0.1f).bits, disabled.copy(alpha = 0.3f).bits,
        Color.Unspecified.bits, Color.Unspecified.bits,
    )
}

/** A primary button's colours: the theme's primary colour, with the scheme's on-primary content. */
@Composable
fun primaryButtonColors(): ButtonColors = buttonColors(LocalCytadexColors.current.primaryColor(), MaterialTheme.colorScheme.onPrimary)

/** An outlined button's colours: no container, content and border in color, or disabledColor. */
fun outlinedButtonColors(color: Color, disabledColor: Color): ButtonColors = ButtonColors(
    Color.Transparent.bits, color.bits, Color.Transparent.bits, disabledColor.bits, color.bits, disabledColor.bits,
)

/** A secondary button's colours: no container, content in the theme's secondary colour. */
@Composable
fun secondaryButtonColors(): ButtonColors = tonalButtonColors(
    LocalCytadexColors.current.secondaryColor().bits, LocalCytadexColors.current.onSurfaceColor().copy(alpha = 0.3f).bits, 0,
)

/** A button in the given style with a 1 dp border in the colours' border colour. */
@Composable
fun OutlinedStyledButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    sizes: ButtonStyle = iconButtonSizes(),
    colors: ButtonColors,
    content: @Composable RowScope.() -> Unit,
) {
    val border = BorderStroke(1.dp, Color((if (enabled) colors.borderStrokeColor else colors.disabledBorderStrokeColor).toULong()))
    val style = DefaultButtonStyle(
        sizes.shape, border, sizes.contentPadding, sizes.minWidth, sizes.minHeight, sizes.iconSize, sizes.iconSpacing, sizes.textStyle,
    )
    StyledButton(onClick, modifier, enabled, style, colors, content)
}

/** Lays the content out at the height that height() reads at layout time, so changes skip recomposition. */
fun Modifier.animatedHeight(height: () -> Dp): Modifier = layout { measurable, constraints ->
    val heightPx = constraints.constrainHeight(height().roundToPx())
    val placeable = measurable.measure(constraints.copy(minHeight = heightPx, maxHeight = heightPx))
    layout(placeable.width, heightPx) { placeable.place(0, 0) }
}
