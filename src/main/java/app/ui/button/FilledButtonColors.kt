package app.ui.button

import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import app.theme.LocalCytadexColors
import app.theme.CytadexColors
import app.theme.primaryColor
import app.theme.onSurfaceColor

/**
 * The disabled colors derive from onSurfaceDark with 0.1f and 0.3f. Content and both border colors
 * are onSurfaceDark itself.
 */
fun filledButtonColors(composer: Composer): ButtonColors {
    return ButtonColors(
        (composer.consume(LocalCytadexColors) as CytadexColors).filledContainer,
        (composer.consume(LocalCytadexColors) as CytadexColors).onSurfaceDark,
        Color.b((composer.consume(LocalCytadexColors) as CytadexColors).onSurfaceDark, 0.1f),
        Color.b((composer.consume(LocalCytadexColors) as CytadexColors).onSurfaceDark, 0.3f),
        (composer.consume(LocalCytadexColors) as CytadexColors).onSurfaceDark,
        (composer.consume(LocalCytadexColors) as CytadexColors).onSurfaceDark
    )
}

// Bit 1 of mask takes the default container color, bit 2 the default content color.
fun createFilledButtonColors(
    containerColor: Long,
    contentColor: Long,
    composer: Composer,
    mask: Int
): ButtonColors {
    // With mask bit 1 set, containerColor is ignored and primaryColor is used instead.
    val container = if ((mask and 1) != 0) primaryColor(composer.consume(LocalCytadexColors) as CytadexColors, composer) else containerColor
    var content = contentColor
    // With mask bit 2 set, contentColor is ignored and the b value from the ColorSchemeKt.a scheme
    // is used.
    if ((mask and 2) != 0) {
        composer.consume(LocalCytadexColors) as CytadexColors
        content = (composer.consume(ColorSchemeKt.a) as androidx.compose.material3.ColorScheme).onPrimary
    }
    return ButtonColors(
        container,
        content,
        Color.b(onSurfaceColor(composer.consume(LocalCytadexColors) as CytadexColors, composer), 0.1f),
        Color.b(onSurfaceColor(composer.consume(LocalCytadexColors) as CytadexColors, composer), 0.3f),
        Color.g,
        Color.g
    )
}

// Returns the colors cached on the theme, creating them on first use.
fun cachedFilledButtonColors(composer: Composer, mask: Int): ButtonColors {
    // The stored value is returned unchanged on later calls for the same CytadexColors object. It
    // is built with mask 15 (bits 1 and 2 set), so both 0L arguments are replaced.
    val colors = composer.consume(LocalCytadexColors) as CytadexColors
    val value = colors.filledButtonColorsCache
    if (value == null) {
        composer.startReplaceGroup(-2038205251)
        val filledButtonColor = createFilledButtonColors(0L, 0L, composer, 15)
        colors.filledButtonColorsCache = filledButtonColor
        composer.endReplaceGroup()
        return filledButtonColor
    }
    composer.startReplaceGroup(-2038206987)
    composer.endReplaceGroup()
    return value
}
