package app.theme

/** The colour scheme a theme spec gives for the current light or dark setting. */
class Colors(val colorScheme: ColorScheme)
