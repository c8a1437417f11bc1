package app.ui.button

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.LocalCytadexColors
import app.theme.primaryColor
import app.theme.onSurfaceColor

/**
 * The disabled colors derive from onSurfaceDark with 0.1f and 0.3f. Content and both border colors
 * are onSurfaceDark itself.
 */
@Composable
fun filledButtonColors(): ButtonColors {
    return ButtonColors(
        LocalCytadexColors.current.filledContainer.bits,
        LocalCytadexColors.current.onSurfaceDark.bits,
        LocalCytadexColors.current.onSurfaceDark.copy(alpha = 0.1f).bits,
        LocalCytadexColors.current.onSurfaceDark.copy(alpha = 0.3f).bits,
        LocalCytadexColors.current.onSurfaceDark.bits,
        LocalCytadexColors.current.onSurfaceDark.bits
    )
}

// Bit 1 of mask takes the default container color, bit 2 the default content color.
@Composable
fun createFilledButtonColors(
    containerColor: Long,
    contentColor: Long,
    mask: Int
): ButtonColors {
    // With mask bit 1 set, containerColor is ignored and primaryColor is used instead.
    val container = if ((mask and 1) != 0) LocalCytadexColors.current.primaryColor().bits else containerColor
    var content = contentColor
    // With mask bit 2 set, contentColor is ignored and the onPrimary colour of the theme's colour
    // scheme is used.
    if ((mask and 2) != 0) {
        content = MaterialTheme.colorScheme.onPrimary.bits
    }
    return ButtonColors(
        container,
        content,
        LocalCytadexColors.current.onSurfaceColor().copy(alpha = 0.1f).bits,
        LocalCytadexColors.current.onSurfaceColor().copy(alpha = 0.3f).bits,
        Color.Unspecified.bits,
        Color.Unspecified.bits
    )
}

// Returns the colors cached on the theme, creating them on first use.
@Composable
fun cachedFilledButtonColors(): ButtonColors {
    // The stored value is returned unchanged on later calls for the same CytadexColors object. It
    // is built with mask 15 (bits 1 and 2 set), so both 0L arguments are replaced.
    val colors = LocalCytadexColors.current
    val value = colors.filledButtonColorsCache
    if (value == null) {
        val filledButtonColor = createFilledButtonColors(0L, 0L, 15)
        colors.filledButtonColorsCache = filledButtonColor
        return filledButtonColor
    }
    return value
}
