package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.LocalCytadexColors
import app.theme.onSurfaceColor
import app.theme.primaryColor

// Bit 2 of mask takes the default content color, bit 4 the default disabled content color.
@Composable
fun tonalButtonColors(
    background: Long,
    onBackground: Long,
    mask: Int
): ButtonColors {
    val transparent = Color.Transparent.bits
    // With mask bit 2 set, background is ignored; with bit 4 set, onBackground is ignored.
    val content = if ((mask and 2) != 0) LocalCytadexColors.current.primaryColor().bits else background
    val disabledContent = if ((mask and 4) != 0) LocalCytadexColors.current.onSurfaceColor().copy(alpha = 0.3f).bits else onBackground
    return ButtonColors(
        transparent,
        content,
        transparent,
        disabledContent,
        Color.Unspecified.bits,
        Color.Unspecified.bits
    )
}

// Returns the colors cached on the theme, creating them on first use.
@Composable
fun cachedTonalButtonColors(): ButtonColors {
    val colors = LocalCytadexColors.current
    val value = colors.tonalButtonColorsCache
    if (value == null) {
        // mask 7 sets bits 2 and 4, so both 0L arguments are replaced by theme colors.
        val tonalColors = tonalButtonColors(0L, 0L, 7)
        colors.tonalButtonColorsCache = tonalColors
        return tonalColors
    }
    return value
}

/** The colour as the packed value that ButtonColors holds. */
internal val Color.bits: Long get() = value.toLong()
