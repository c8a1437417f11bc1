package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.LocalCytadexColors
import app.theme.onSurfaceColor
import app.theme.primaryColor

// Returns the colors cached on the theme, creating them on first use.
@Composable
fun outlinedButtonColors(): ButtonColors {
    val m = LocalCytadexColors.current
    val value = m.outlinedButtonColorsCache
    // The colors are built once per CytadexColors object and stored on it. Later calls skip the
    // theme lookups below.
    if (value == null) {

        // The same transparent color serves as both the enabled and the disabled container.
        val transparent = Color.Transparent.bits
        val contentColor = m.primaryColor().bits

        val disabledContentColor = m.onSurfaceColor().copy(alpha = 0.3f).bits

        // The border and content colors share primaryColor, and both disabled colors use
        // onSurfaceColor with 0.3f.
        val borderColor = m.primaryColor().bits
        val disabledBorderColor = m.onSurfaceColor().copy(alpha = 0.3f).bits

        val outlinedColors = ButtonColors(

            containerColor = transparent,
            contentColor = contentColor,
            disabledContainerColor = transparent,
            disabledContentColor = disabledContentColor,
            borderStrokeColor = borderColor,
            disabledBorderStrokeColor = disabledBorderColor
        )
        m.outlinedButtonColorsCache = outlinedColors

        return outlinedColors
    }

    return value
}
