package app.theme

/** Access to the current theme's values outside ThemeFactory.CytadexTheme. */
object CytadexTheme {
    /** With requireCurrent, reading the colours outside a theme is an error. */
    fun cytadexColors(requireCurrent: Boolean): CytadexColors {
        check(!requireCurrent) { "No CytadexColors: the content is not inside ThemeFactory.CytadexTheme" }
        return ThemeFactory.defaultSpec.lightColorScheme.toCytadexColors()
    }
}
