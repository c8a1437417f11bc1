package app.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The factory yields null, so readers must handle a missing typography.
 */
val LocalTextStyleSpecs = staticCompositionLocalOf<CytadexTypography?> { null }
