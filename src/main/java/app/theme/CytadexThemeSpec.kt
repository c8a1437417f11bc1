package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import kotlin.LazyThreadSafetyMode

/**
 * equals and hashCode cover only the four constructor properties; the lazy providers and
 * materialTypography are left out.
 */
data class CytadexThemeSpec(
    val lightColorScheme: ColorScheme,
    val darkColorScheme: ColorScheme,
    val cytadexTypography: CytadexTypography,
    val cytadexShapes: ComponentSpecs,
) {
    /**
     * NONE skips locking, so the first read must not race across threads; each provider is built
     * once per spec.
     */
    private val colors by lazy(LazyThreadSafetyMode.NONE) { CytadexColorsProvider(this) }
    private val shapes by lazy(LazyThreadSafetyMode.NONE) { CytadexShapesProvider(this) }

    // headlineLarge and labelMedium keep the Material defaults.
    private val materialTypography: Typography = Typography(
        displayLarge = cytadexTypography.h3,
        displayMedium = cytadexTypography.h3,
        displaySmall = cytadexTypography.h3,
        headlineMedium = cytadexTypography.h4,
        headlineSmall = cytadexTypography.h5,
        titleLarge = cytadexTypography.h6,
        titleMedium = cytadexTypography.body,
        titleSmall = cytadexTypography.bodySmallStrong,
        bodyLarge = cytadexTypography.body,
        bodyMedium = cytadexTypography.bodySmall,
        bodySmall = cytadexTypography.caption,
        labelLarge = cytadexTypography.button,
        labelSmall = cytadexTypography.supportive,
    )

    private class CytadexColorsProvider(private val spec: CytadexThemeSpec) : ValueProvider<Colors> {
        @Composable
        @ReadOnlyComposable
        override fun getValue(): Colors {
            // Checked on every read rather than at construction, so switching the system dark
            // setting changes the scheme.
            val colorScheme = if (isSystemInDarkTheme()) {
                spec.darkColorScheme
            } else {
                spec.lightColorScheme
            }
            return Colors(colorScheme)
        }
    }

    private class CytadexShapesProvider(private val spec: CytadexThemeSpec) : ValueProvider<Shapes> {
        /**
         * Builds a new Shapes on every call.
         */
        override fun getValue(): Shapes = Shapes(spec.cytadexShapes)
    }
}
