package app.ui.button

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import theme.LocalMoovitColors
import app.theme.CytadexColors
import theme.primaryColor
import theme.surfaceColor

// Bit 2 of mask takes the default content color, bit 4 the default disabled content color.
fun tonalButtonColors(
    background: Long,
    onBackground: Long,
    composer: Composer,
    mask: Int
): ButtonColors {
    val transparent = Color.f
    // With mask bit 2 set, background is ignored; with bit 4 set, onBackground is ignored.
    val content = if ((mask and 2) != 0) primaryColor(composer.consume(LocalMoovitColors) as CytadexColors, composer) else background
    val disabledContent = if ((mask and 4) != 0) Color.b(surfaceColor(composer.consume(LocalMoovitColors) as CytadexColors, composer), 0.3f) else onBackground
    return ButtonColors(
        transparent,
        content,
        transparent,
        disabledContent,
        Color.g,
        Color.g
    )
}

// Returns the colors cached on the theme, creating them on first use.
fun cachedTonalButtonColors(composer: Composer): ButtonColors {
    val colors = composer.consume(LocalMoovitColors) as CytadexColors
    val value = colors.tonalButtonColorsCache
    if (value == null) {
        composer.startReplaceGroup(-708020934)
        // mask 7 sets bits 2 and 4, so both 0L arguments are replaced by theme colors.
        val tonalColors = tonalButtonColors(0L, 0L, composer, 7)
        colors.tonalButtonColorsCache = tonalColors
        composer.endReplaceGroup()
        return tonalColors
    }
    composer.startReplaceGroup(-708022515)
    composer.endReplaceGroup()
    return value
}
