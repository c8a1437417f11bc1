/*
 * Builds the app's theme from Material 3 defaults and applies it to Compose content. The light and
 * dark builders each copy eleven overridable roles onto a base Material scheme and pass it to
 * appScheme, which adds the app-only roles with a light or dark value for each. defaultSpec
 * combines both schemes with a typography made by style and default component styles. CytadexTheme
 * picks one scheme by the dark setting and converts it into Material and app colours. It provides
 * these, with the typography, component specs, premium flag and a 24 dp minimum touch size,
 * through composition locals; invoke is a shorter call into it.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Whether the premium colours replace the regular ones (see premiumColor). */
val LocalPremiumEnabled = staticCompositionLocalOf { false }

/** Builds the app's colour schemes and theme spec, and applies a spec to composable content. */
object ThemeFactory {
    /**
     * Only surface, onSurface and outline differ from Material's light defaults, so every other
     * default argument of createLightScheme is a plain lightColorScheme value.
     */
    private val lightMaterial = lightColorScheme(
        surface = ColorPalette.surface,
        onSurface = ColorPalette.onSurface,
        outline = ColorPalette.outline,
    )
    /**
     * The dark base keeps every Material dark default; ColorPalette's values apply only to the
     * light base.
     */
    private val darkMaterial = darkColorScheme()

    /**
     * A role left out keeps the base value. For example, createLightScheme(primary = c) changes
     * primary alone, and outline still comes from ColorPalette because copy starts from
     * lightMaterial. Roles outside this list, such as tertiary or error, cannot be changed through
     * this builder.
     */
    fun createLightScheme(
        primary: Color = lightMaterial.primary,
        onPrimary: Color = lightMaterial.onPrimary,
        primaryContainer: Color = lightMaterial.primaryContainer,
        onPrimaryContainer: Color = lightMaterial.onPrimaryContainer,
        secondary: Color = lightMaterial.secondary,
        onSecondary: Color = lightMaterial.onSecondary,
        secondaryContainer: Color = lightMaterial.secondaryContainer,
        onSecondaryContainer: Color = lightMaterial.onSecondaryContainer,
        surface: Color = lightMaterial.surface,
        onSurface: Color = lightMaterial.onSurface,
        onSurfaceVariant: Color = lightMaterial.onSurfaceVariant,
    ): ColorScheme = appScheme(
        lightMaterial.copy(
            primary = primary, onPrimary = onPrimary, primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer, secondary = secondary, onSecondary = onSecondary,
            secondaryContainer = secondaryContainer, onSecondaryContainer = onSecondaryContainer,
            surface = surface, onSurface = onSurface, onSurfaceVariant = onSurfaceVariant,
        ),
        dark = false,
    )

    /**
     * Mirrors createLightScheme on the dark base, with dark = true so that appScheme picks the
     * dark app roles.
     */
    fun createDarkScheme(
        primary: Color = darkMaterial.primary,
        onPrimary: Color = darkMaterial.onPrimary,
        primaryContainer: Color = darkMaterial.primaryContainer,
        onPrimaryContainer: Color = darkMaterial.onPrimaryContainer,
        secondary: Color = darkMaterial.secondary,
        onSecondary: Color = darkMaterial.onSecondary,
        secondaryContainer: Color = darkMaterial.secondaryContainer,
        onSecondaryContainer: Color = darkMaterial.onSecondaryContainer,
        surface: Color = darkMaterial.surface,
        onSurface: Color = darkMaterial.onSurface,
        onSurfaceVariant: Color = darkMaterial.onSurfaceVariant,
    ): ColorScheme = appScheme(
        darkMaterial.copy(
            primary = primary, onPrimary = onPrimary, primaryContainer = primaryContainer,
            onPrimaryContainer = onPrimaryContainer, secondary = secondary, onSecondary = onSecondary,
            secondaryContainer = secondaryContainer, onSecondaryContainer = onSecondaryContainer,
            surface = surface, onSurface = onSurface, onSurfaceVariant = onSurfaceVariant,
        ),
        dark = true,
    )

    /**
     * surfaceInverse, onSurfaceInverse, divider and the text selection colours are taken from the
     * Material scheme passed in, so they follow any override given to the builders. The other app
     * roles are fixed per mode, and customEmphasisSpecs is empty in every scheme built here.
     */
    private fun appScheme(material: androidx.compose.material3.ColorScheme, dark: Boolean): ColorScheme {
        // premium is computed once so that the three emphasis roles share its colour and differ
        // only in alpha: 0.87, 0.60 and 0.38.
        val premium = if (dark) Color(0xFFCE93D8) else Color(0xFF6A1B9A)
        // Some roles take one value in both modes, such as onLive, favorite, surfaceLight and the
        // surfaceDark group.
        return ColorScheme(
            material = material,
            live = if (dark) Color(0xFF4CD08A) else Color(0xFF00875A),
            onLive = Color.White,
            liveVariant = if (dark) Color(0xFF2E9E66) else Color(0xFF006644),
            critical = if (dark) Color(0xFFFF6B6B) else Color(0xFFC62828),
            problem = if (dark) Color(0xFFFFB74D) else Color(0xFFE65100),
            good = if (dark) Color(0xFF81C784) else Color(0xFF2E7D32),
            info = if (dark) Color(0xFF64B5F6) else Color(0xFF1565C0),
            onStatus = Color.White,
            surfaceInverse = material.inverseSurface,
            onSurfaceInverse = material.inverseOnSurface,
            divider = material.outlineVariant,
            surfaceInfo = if (dark) Color(0xFF0D3C61) else Color(0xFFE3F2FD),
            surfaceGood = if (dark) Color(0xFF1B4D22) else Color(0xFFE8F5E9),
            surfaceProblem = if (dark) Color(0xFF5C3300) else Color(0xFFFFF3E0),
            surfaceCritical = if (dark) Color(0xFF5F1A1A) else Color(0xFFFFEBEE),
            favorite = Color(0xFFFFB300),
            backgroundDivider = if (dark) Color(0xFF2A2A2A) else Color(0xFFEEEEEE),
            surfaceLight = Color(0xFFFFFFFF),
            onSurfaceLight = Color(0xFF1D1B20),
            surfaceInfoVariant = if (dark) Color(0xFF1565C0) else Color(0xFFBBDEFB),
            premium = premium,
            premiumEmphasisHigh = premium.copy(alpha = 0.87f),
            premiumEmphasisMedium = premium.copy(alpha = 0.60f),
            premiumEmphasisLow = premium.copy(alpha = 0.38f),
            onPremium = if (dark) Color(0xFF1D1B20) else Color.White,
            surfacePremium = if (dark) Color(0xFF3B1F47) else Color(0xFFF3E5F5),
            onSurfacePremium = if (dark) Color(0xFFF3E5F5) else Color(0xFF4A148C),
            backgroundDark = Color(0xFF121212),
            surfaceDark = Color(0xFF1E1E1E),
            surfaceDarkEmphasisHigh = Color(0xFFFFFFFF),
            onSurfaceDark = Color(0xFFE0E0E0),
            textSelectionColors = TextSelectionColors(material.primary, material.primary.copy(alpha = 0.4f)),
            textLink = if (dark) Color(0xFF90CAF9) else Color(0xFF1565C0),
            customEmphasisSpecs = emptyMap(),
        )
    }

    /**
     * Line height is four thirds of the font size in integer arithmetic. Size 16 gives 64 / 3 = 21
     * sp, 11 gives 14 sp, and 12 gives exactly 16 sp.
     */
    private fun style(size: Int, weight: FontWeight = FontWeight.Normal) =
        TextStyle(fontSize = size.sp, fontWeight = weight, lineHeight = (size * 4 / 3).sp)

    /** The app's spec: the default light and dark schemes, typography and component styles. */
    @JvmField
    val defaultSpec = CytadexThemeSpec(
        lightColorScheme = createLightScheme(),
        darkColorScheme = createDarkScheme(),
        cytadexTypography = CytadexTypography(
            h3 = style(32, FontWeight.Bold),
            h4 = style(24, FontWeight.Bold),
            h5 = style(20, FontWeight.Bold),
            h6 = style(18, FontWeight.Medium),
            body = style(16),
            bodyStrong = style(16, FontWeight.Medium),
            bodySmall = style(14),
            bodySmallStrong = style(14, FontWeight.Medium),
            button = style(14, FontWeight.Medium),
            caption = style(12),
            captionStrong = style(12, FontWeight.Medium),
            footnote = style(11),
            supportive = style(10),
            supportiveStrong = style(10, FontWeight.Medium),
        ),
        cytadexShapes = ComponentSpecs(),
    )

    /**
     * Applies [data]: its dark or light scheme as the Material and the app colours, its typography
     * and component styles, and whether premium colours are on ([enabled]).
     */
    @JvmStatic
    @Composable
    fun CytadexTheme(
        data: CytadexThemeSpec,
        enabled: Boolean = false,
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit,
    ) {
        // Only the chosen scheme is converted, and a change of darkTheme swaps which stored scheme
        // object keys the remember calls below.
        val colorScheme = if (darkTheme) data.darkColorScheme else data.lightColorScheme
        // Keyed on the scheme object, the conversion reruns only when a different scheme arrives,
        // as on a dark-mode change or a new spec, and not on every recomposition.
        val theme = remember(colorScheme) { colorScheme.toCytadexColors() }
        val materialColors = remember(colorScheme) { colorScheme.toMaterialColorScheme() }
        // Material components read materialColors and data.materialTypography from MaterialTheme,
        // while app code reads the locals below; both come from the same chosen scheme.
        MaterialTheme(colorScheme = materialColors, typography = data.materialTypography) {
            // The same cytadexTypography is provided under both LocalTextStyleSpecs and
            // LocalCytadexTypography, so readers of either local get identical styles. The 24 dp
            // minimum interactive size applies to every component inside content.
            CompositionLocalProvider(
                LocalPremiumEnabled provides enabled,
                LocalCytadexColors provides theme,
                LocalTextStyleSpecs provides data.cytadexTypography,
                LocalCytadexTypography provides data.cytadexTypography,
                LocalComponentSpecs provides data.cytadexShapes,
                LocalTextSelectionColors provides theme.textSelectionColors,
                LocalMinimumInteractiveComponentSize provides 24.dp,
                content = content,
            )
        }
    }

    /**
     * Lets ThemeFactory(spec, isPremium) { ... } be called like a function. isPremium becomes
     * enabled, and darkTheme keeps its system-setting default.
     */
    @Composable
    operator fun invoke(cytadexThemeSpec: CytadexThemeSpec, isPremium: Boolean, content: @Composable () -> Unit) =
        CytadexTheme(cytadexThemeSpec, isPremium, content = content)
}
