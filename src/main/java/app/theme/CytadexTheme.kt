package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Access to the current theme's values outside ThemeFactory.CytadexTheme. */
object CytadexTheme {
    /** With requireCurrent, reading the colours outside a theme is an error. */
    fun cytadexColors(requireCurrent: Boolean): CytadexColors {
        check(!requireCurrent) { "No CytadexColors: the content is not inside ThemeFactory.CytadexTheme" }
        return ThemeFactory.defaultSpec.lightColorScheme.toCytadexColors()
    }

    /** The steps of space between and around content. */
    val spaces = Spaces(smallSpace = 4.dp, mediumSpace = 8.dp, largeMediumSpace = 12.dp, largeSpace = 16.dp)

    class Spaces(val smallSpace: Dp, val mediumSpace: Dp, val largeMediumSpace: Dp, val largeSpace: Dp)
}
