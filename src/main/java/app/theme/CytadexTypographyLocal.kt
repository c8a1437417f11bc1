package app.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The factory yields null, so readers must handle a missing typography.
 */
val LocalTextStyleSpecs = staticCompositionLocalOf<CytadexTypography?> { null }

/** The current theme's typography; read only inside ThemeFactory.CytadexTheme, which provides it. */
val LocalCytadexTypography = staticCompositionLocalOf<CytadexTypography> {
    error("No CytadexTypography: the content is not inside ThemeFactory.CytadexTheme")
}
