package app.ui.button

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import theme.LocalMoovitColors
import app.theme.CytadexColors
import theme.primaryColor
import theme.surfaceColor

// Returns the colors cached on the theme, creating them on first use.
fun outlinedButtonColors(composer: Composer): ButtonColors {
    val local = LocalMoovitColors
    val m = composer.consume(local) as CytadexColors
    val value = m.outlinedButtonColorsCache
    // The colors are built once per CytadexColors object and stored on it. Later calls skip the
    // theme lookups below.
    if (value == null) {

        composer.startReplaceGroup(-541097228)

        // The same transparent color serves as both the enabled and the disabled container.
        val transparent = Color.f
        val contentColor = primaryColor(composer.consume(local) as CytadexColors, composer)

        val disabledContentColor = Color.b(surfaceColor(composer.consume(local) as CytadexColors, composer), 0.3f)

        // The border and content colors share primaryColor, and both disabled colors use
        // surfaceColor with 0.3f.
        val borderColor = primaryColor(composer.consume(local) as CytadexColors, composer)
        val disabledBorderColor = Color.b(surfaceColor(composer.consume(local) as CytadexColors, composer), 0.3f)

        val outlinedColors = ButtonColors(

            containerColor = transparent,
            contentColor = contentColor,
            disabledContainerColor = transparent,
            disabledContentColor = disabledContentColor,
            borderStrokeColor = borderColor,
            disabledBorderStrokeColor = disabledBorderColor
        )
        m.outlinedButtonColorsCache = outlinedColors

        composer.endReplaceGroup()

        return outlinedColors
    }

    composer.startReplaceGroup(-541098933)

    composer.endReplaceGroup()

    return value
}
