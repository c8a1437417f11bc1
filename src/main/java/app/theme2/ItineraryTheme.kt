/*
 * Builds a single theme spec once, when the object is first accessed. It copies the factory
 * default spec and replaces only the light and dark color schemes. The light scheme uses the
 * primary color for primary roles and the secondary color for secondary roles, with white content
 * on both. The dark scheme uses the secondary color for both roles and takes surface and content
 * colors from the shared palette.
 */
package app.theme2

import androidx.compose.ui.graphics.Color
import app.theme.ColorPalette
import app.theme.CytadexThemeSpec
import app.theme.ThemeFactory

object ItineraryTheme {

    /**
     * Set only in init, so every reader gets the same instance.
     */
    val theme: CytadexThemeSpec

    init {
        val spec = ThemeFactory.defaultSpec

        // Light surfaces use the palette surface color with primary-colored content.
        val lightColorScheme = ThemeFactory.createLightScheme(
            primary = ItineraryColors.primaryColor,
                onPrimary = Color.White,
                primaryContainer = ItineraryColors.primaryColor,
                onPrimaryContainer = Color.White,
                secondary = ItineraryColors.secondaryColor,
                onSecondary = Color.White,
                secondaryContainer = ItineraryColors.secondaryColor,
                onSecondaryContainer = Color.White,
                surface = ColorPalette.surface,
                onSurface = ItineraryColors.primaryColor,
                onSurfaceVariant = Color.White
        )

        // The dark scheme uses the palette outline color as its surface, with secondary-colored
        // content on it.
        val darkColorScheme = ThemeFactory.createDarkScheme(
            primary = ItineraryColors.secondaryColor,
                onPrimary = Color.White,
                primaryContainer = ItineraryColors.secondaryColor,
                onPrimaryContainer = Color.White,
                secondary = ItineraryColors.secondaryColor,
                onSecondary = ColorPalette.onSurface,
                secondaryContainer = ItineraryColors.secondaryColor,
                onSecondaryContainer = ColorPalette.onSurface,
                surface = ColorPalette.outline,
                onSurface = ItineraryColors.secondaryColor,
                onSurfaceVariant = ColorPalette.onSurface
        )

        // copy keeps every other field of the default spec, such as typography or shapes,
        // unchanged.
        theme = spec.copy(
            lightColorScheme = lightColorScheme,
            darkColorScheme = darkColorScheme
        )
    }
}
