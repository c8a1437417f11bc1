package app.ui.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.CytadexColors
import app.theme.LocalComponentSpecs
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.primaryColor

/** The border width of the outlined and card styles. */
private val DefaultBorderWidth = BorderStroke(ButtonDefaults.borderWidth.dp, Color.Unspecified)

/** The card style's minimum height. */
private val CompactMinHeight = ButtonDefaults.minHeightSmall

/** The style a button of the given kind takes when none is given; the default style unless noted. */
private fun defaultStyle(border: BorderStroke? = null, minHeight: Float = ButtonDefaults.minHeight, contentPadding: PaddingValues = ButtonDefaults.contentPadding) =
    ButtonDefaults.buttonStyle(border, contentPadding, ButtonDefaults.minWidth, minHeight, 0f, 0f, null, 0x160)

/** The default style is created once and cached in the component specs. */
@Composable
private fun primaryStyle(): ButtonStyle {
    val specs = LocalComponentSpecs.current
    // The style is built once per ComponentSpecs instance. Later edits to these
    // DefaultButtonStyle arguments only show up for a new specs object.
    return specs.primarySpec ?: defaultStyle().also { specs.primarySpec = it }
}

@Composable
fun FilledButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true,
    style: ButtonStyle = primaryStyle(), contentColor: ButtonColors = cachedFilledButtonColors(),
    content: @Composable RowScope.(ButtonStyle) -> Unit,
) {
    ButtonBase(
        onClick, applyPadding(modifier, style), enabled, style.elevation, style.shape, style.border?.let { BorderStroke(it.width, contentColor.strokeColor(enabled)) },
        contentColor, style.contentPadding, style.textStyle,
    ) { content(style) }
}

/**
 * A toggle button: the checked state selects which colour set is used. The button takes the
 * caller's modifier and enabled state.
 */
@Composable
fun Card(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, checked: Boolean,
    style: ButtonStyle = errorStyle(), uncheckedColors: ButtonColors = uncheckedColors(), checkedColors: ButtonColors = checkedColors(),
    content: @Composable RowScope.(ButtonStyle) -> Unit,
) {
    val mCheck = modifier
    val eCheck = enabled
    // The checked state selects which colour set is used
    val selected = if (checked) checkedColors else uncheckedColors
    ButtonBase(
        onClick, applyPadding(mCheck, style), eCheck, style.elevation, style.shape, style.border?.let { BorderStroke(it.width, selected.strokeColor(eCheck)) },
        selected, style.contentPadding, style.textStyle,
    ) { content(style) }
}

@Composable
private fun errorStyle(): ButtonStyle {
    val specs = LocalComponentSpecs.current
    return specs.errorSpec ?: defaultStyle(border = DefaultBorderWidth, minHeight = CompactMinHeight).also { specs.errorSpec = it }
}

// Both colour sets are held on the CytadexColors instance in the displayTextStyle and
// overlineTextStyle fields. They are built on first use, so later changes to
// backgroundDark, surfaceInfo or onSurfaceDark are not picked up.
@Composable
private fun uncheckedColors(): ButtonColors {
    val mc: CytadexColors = LocalCytadexColors.current
    return mc.displayTextStyle ?: ButtonColors(
        mc.backgroundDark.bits, mc.onSurfaceDark.bits,
        mc.onSurfaceDark.copy(alpha = 0.1f).bits, mc.onSurfaceDark.copy(alpha = 0.3f).bits,
        Color.Unspecified.bits, Color.Unspecified.bits,
    ).also { mc.displayTextStyle = it }
}

// This set differs from the unchecked set only in its first argument (surfaceInfo) and its fifth
// (the premium resolution of the primary colour).
@Composable
private fun checkedColors(): ButtonColors {
    val mc: CytadexColors = LocalCytadexColors.current
    return mc.overlineTextStyle ?: ButtonColors(
        mc.surfaceInfo.bits, mc.onSurfaceDark.bits,
        mc.onSurfaceDark.copy(alpha = 0.1f).bits, mc.onSurfaceDark.copy(alpha = 0.3f).bits,
        mc.primaryColor().bits, Color.Unspecified.bits,
    ).also { mc.overlineTextStyle = it }
}

@Composable
fun ElevatedButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true,
    style: ButtonStyle = tertiaryStyle(), containerColor: ButtonColors = cachedTonalButtonColors(),
    content: @Composable RowScope.(ButtonStyle) -> Unit,
) {
    ButtonBase(
        onClick, applyPadding(modifier, style), enabled, style.elevation, style.shape, null, containerColor,
        style.contentPadding, style.textStyle,
    ) { content(style) }
}

@Composable
private fun tertiaryStyle(): ButtonStyle {
    val specs = LocalComponentSpecs.current
    // The first commit gives this style its own padding (ElevatedButtonPadding), with no value; it
    // takes the default padding.
    return specs.tertiarySpec ?: defaultStyle().also { specs.tertiarySpec = it }
}

@Composable
fun OutlinedButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true,
    style: ButtonStyle = secondaryStyle(), contentColor: ButtonColors = outlinedButtonColors(),
    content: @Composable RowScope.(ButtonStyle) -> Unit,
) {
    ButtonBase(
        onClick, applyPadding(modifier, style), enabled, style.elevation, style.shape, style.border?.let { BorderStroke(it.width, contentColor.strokeColor(enabled)) },
        contentColor, style.contentPadding, style.textStyle,
    ) { content(style) }
}

@Composable
private fun secondaryStyle(): ButtonStyle {
    val specs = LocalComponentSpecs.current
    // Only this spec, and the Card's errorSpec, carry DefaultBorderWidth. That is why
    // the border branch runs for outlined buttons.
    return specs.secondarySpec ?: defaultStyle(border = DefaultBorderWidth).also { specs.secondarySpec = it }
}

@Composable
fun IconButton(
    onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true,
    style: ButtonStyle = iconStyle(), contentColor: ButtonColors = iconColors(),
    icon: @Composable RowScope.(ButtonStyle) -> Unit,
) {
    ButtonBase(
        onClick, applyPadding(modifier, style), enabled, style.elevation, style.shape, null, contentColor,
        style.contentPadding, style.textStyle,
    ) { icon(style) }
}

@Composable
private fun iconStyle(): ButtonStyle {
    val specs = LocalComponentSpecs.current
    val ps = CompactButtonDefaults.largeMinSize
    val f = 4f
    // The padding is 4 on all four sides. Width and height share one minimum, so
    // the button keeps a square minimum size.
    return specs.disabledSpec ?: ButtonDefaults.buttonStyle(null, PaddingValues(f.dp, f.dp, f.dp, f.dp), ps, ps, 0f, 0f, null, 0x160)
        .also { specs.disabledSpec = it }
}

@Composable
private fun iconColors(): ButtonColors {
    val mc: CytadexColors = LocalCytadexColors.current
    return mc.captionTextStyle ?: tonalButtonColors(0L, 0L, 7).also { mc.captionTextStyle = it }
}

/* ---------------------- Building Blocks ---------------------- */

@Composable
fun ButtonBase(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    elevation: androidx.compose.material3.ButtonElevation?,
    shape: Shape,
    border: BorderStroke?,
    colors: ButtonColors,
    contentPadding: PaddingValues,
    textStyle: TextStyle?,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = onClick, modifier = modifier, enabled = enabled, shape = shape, colors = colors.materialColors,
        elevation = elevation, border = border, contentPadding = contentPadding,
    ) {
        // With a style, content is drawn in it; without one, as it is.
        if (textStyle != null) ProvideTextStyle(textStyle) { content() } else content()
    }
}

/**
 * Picks the stroke colour used for borders. For example, with enabled = false it returns
 * disabledBorderStrokeColor.
 */
fun ButtonColors.pickColor(enabled: Boolean): Long = if (enabled) borderStrokeColor else disabledBorderStrokeColor

private fun ButtonColors.strokeColor(enabled: Boolean) = Color(pickColor(enabled).toULong())

@Composable
fun StyledSurface(
    modifier: Modifier,
    style: ButtonStyle,
    colors: ButtonColors,
    content: @Composable RowScope.(ButtonStyle) -> Unit,
) {
    Surface(
        modifier = applyPadding(modifier, style), shape = style.shape, color = Color(colors.containerColor.toULong()),
        contentColor = Color(colors.contentColor.toULong()), border = style.border?.let { BorderStroke(it.width, colors.strokeColor(true)) },
    ) {
        // A null style.textStyle falls back to the button typography.
        ProvideTextStyle(style.textStyle ?: LocalCytadexTypography.current.button) {
            // Row holding the button content, padded by the style's content padding
            Row(Modifier.padding(style.contentPadding), Arrangement.Center, Alignment.CenterVertically) { content(style) }
        }
    }
}

@Composable
fun ButtonStyle.StyledSpacer(modifier: Modifier = Modifier) {
    // Sized from the companion modifier; the passed modifier is not applied
    Spacer(Modifier.width(iconSpacing.dp))
}

fun contentPadding(style: ButtonStyle): Modifier {
    val padding = style.iconSize.dp
    // Uses the same icon size on all four bounds. For example, an icon size of 16 gives a 16 by 16
    // icon.
    return Modifier.sizeIn(padding, padding, padding, padding)
}

/**
 * Uses the style's minWidth and minHeight, not any padding value, despite the name.
 */
fun applyPadding(modifier: Modifier, style: ButtonStyle): Modifier =
    modifier.defaultMinSize(style.minWidth.dp, style.minHeight.dp)
