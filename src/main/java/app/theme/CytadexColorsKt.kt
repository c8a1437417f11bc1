/*
 * Connects the app's own ColorScheme to Compose by converting it to a Material 3 ColorScheme and
 * to a CytadexColors palette, exposing the palette through a composition local, and adding colour
 * helpers that read that local. Emphasis helpers look a colour up in the palette's spec table and
 * fall back to a fixed alpha; premium helpers swap in a palette colour only while premium is
 * enabled. The JvmName pins the Java class name to CytadexColorsKt.
 */
@file:JvmName("CytadexColorsKt")

package app.theme

import androidx.collection.ArrayMap
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Because the local is static, providing a new palette recomposes the whole provided content
 * rather than tracking individual readers; with no provider, the default asks CytadexTheme for a
 * palette with requireCurrent = true.
 */
@JvmField
val LocalCytadexColors = staticCompositionLocalOf { CytadexTheme.cytadexColors(requireCurrent = true) }

/**
 * These four getters ignore the receiver palette and return the colour from MaterialTheme's
 * current scheme.
 */
@Composable
fun CytadexColors.onSurfaceColor(): Color {
    return MaterialTheme.colorScheme.onSurface
}

@Composable
fun CytadexColors.primaryColor(): Color {
    return MaterialTheme.colorScheme.primary
}

@Composable
fun CytadexColors.secondaryColor(): Color {
    return MaterialTheme.colorScheme.secondary
}

@Composable
fun CytadexColors.surfaceColor(): Color {
    return MaterialTheme.colorScheme.surface
}

/**
 * Uses the spec for this exact colour if the palette has one; otherwise copy replaces the alpha
 * rather than scaling it, so opaque black and black at 50% alpha both become black at 80%.
 */
@Composable
fun Color.highEmphasisColor(): Color {
    return LocalCytadexColors.current.customEmphasisSpecByColor.get(this)?.highEmphasis ?: this.copy(alpha = 0.8f)
}

/**
 * Same lookup, falling back to alpha 0.60.
 */
@Composable
fun Color.mediumEmphasisColor(): Color {
    return LocalCytadexColors.current.customEmphasisSpecByColor.get(this)?.mediumEmphasis
        ?: this.copy(alpha = 0.60f)
}

/**
 * Same lookup, falling back to alpha 0.30.
 */
@Composable
fun Color.lowEmphasisColor(): Color {
    return LocalCytadexColors.current.customEmphasisSpecByColor.get(this)?.lowEmphasis ?: this.copy(alpha = 0.30f)
}

/**
 * The receiver is the colour used when premium is off; while LocalPremiumEnabled is true, it is
 * replaced by the palette's premium colour.
 */
@Composable
fun Color.premiumColor(): Color {
    val premiumColor = LocalCytadexColors.current.premium
    return if (LocalPremiumEnabled.current) {
        premiumColor
    } else {
        this
    }
}

/**
 * Same switch as premiumColor, substituting surfacePremium.
 */
@Composable
fun Color.surfacePremiumColor(): Color {
    val surfacePremium = LocalCytadexColors.current.surfacePremium
    return if (LocalPremiumEnabled.current) {
        surfacePremium
    } else {
        this
    }
}

/**
 * Copies the 36 Material roles one to one by name; live, premium and the other app-only colours,
 * and the emphasis specs, are not carried over.
 */
fun ColorScheme.toMaterialColorScheme(): androidx.compose.material3.ColorScheme {
    // Fully qualified because the receiver ColorScheme is this package's own type of the same
    // name.
    return androidx.compose.material3.ColorScheme(
        primary = this.primary,
        onPrimary = this.onPrimary,
        primaryContainer = this.primaryContainer,
        onPrimaryContainer = this.onPrimaryContainer,
        inversePrimary = this.inversePrimary,
        secondary = this.secondary,
        onSecondary = this.onSecondary,
        secondaryContainer = this.secondaryContainer,
        onSecondaryContainer = this.onSecondaryContainer,
        tertiary = this.tertiary,
        onTertiary = this.onTertiary,
        tertiaryContainer = this.tertiaryContainer,
        onTertiaryContainer = this.onTertiaryContainer,
        background = this.background,
        onBackground = this.onBackground,
        surface = this.surface,
        onSurface = this.onSurface,
        surfaceVariant = this.surfaceVariant,
        onSurfaceVariant = this.onSurfaceVariant,
        surfaceTint = this.surfaceTint,
        inverseSurface = this.inverseSurface,
        inverseOnSurface = this.inverseOnSurface,
        error = this.error,
        onError = this.onError,
        errorContainer = this.errorContainer,
        onErrorContainer = this.onErrorContainer,
        outline = this.outline,
        outlineVariant = this.outlineVariant,
        scrim = this.scrim,
        surfaceBright = this.surfaceBright,
        surfaceDim = this.surfaceDim,
        surfaceContainer = this.surfaceContainer,
        surfaceContainerHigh = this.surfaceContainerHigh,
        surfaceContainerHighest = this.surfaceContainerHighest,
        surfaceContainerLow = this.surfaceContainerLow,
        surfaceContainerLowest = this.surfaceContainerLowest
    )
}

/**
 * Each call builds a new palette whose cache slots start empty, so keeping one instance, rather
 * than converting again, keeps cached colours such as the top-bar colours.
 */
fun ColorScheme.toCytadexColors(): CytadexColors {
    // Presizing the map to the spec count avoids regrowth while filling it; if two specs share a
    // colour, the later one wins.
    val colorEmphasisSpecByColor = this.customEmphasisSpecs
        .toMap(ArrayMap<Color, TextEmphasisSpec>(this.customEmphasisSpecs.size))

    return CytadexColors(
        live = this.live,
        onLive = this.onLive,
        liveVariant = this.liveVariant,
        critical = this.critical,
        problem = this.problem,
        good = this.good,
        info = this.info,
        onStatus = this.onStatus,
        surfaceInverse = this.surfaceInverse,
        onSurfaceInverse = this.onSurfaceInverse,
        divider = this.divider,
        surfaceInfo = this.surfaceInfo,
        surfaceGood = this.surfaceGood,
        surfaceProblem = this.surfaceProblem,
        surfaceCritical = this.surfaceCritical,
        favorite = this.favorite,
        backgroundDivider = this.backgroundDivider,
        surfaceLight = this.surfaceLight,
        onSurfaceLight = this.onSurfaceLight,
        surfaceInfoVariant = this.surfaceInfoVariant,
        premium = this.premium,
        premiumEmphasisHigh = this.premiumEmphasisHigh,
        premiumEmphasisMedium = this.premiumEmphasisMedium,
        premiumEmphasisLow = this.premiumEmphasisLow,
        onPremium = this.onPremium,
        surfacePremium = this.surfacePremium,
        onSurfacePremium = this.onSurfacePremium,
        backgroundDark = this.backgroundDark,
        surfaceDark = this.surfaceDark,
        surfaceDarkEmphasisHigh = this.surfaceDarkEmphasisHigh,
        onSurfaceDark = this.onSurfaceDark,
        textSelectionColors = this.textSelectionColors,
        textLink = this.textLink,
        customEmphasisSpecByColor = colorEmphasisSpecByColor
    )
}

/** The top bars' colours on the dark surface, built once per palette and cached on it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CytadexColors.darkSurfaceTopAppBarColors(): TopAppBarColors = cachedTopAppBarColors
    ?: TopAppBarDefaults.topAppBarColors(
        containerColor = surfaceDark,
        navigationIconContentColor = surfaceDarkEmphasisHigh,
        titleContentColor = surfaceDarkEmphasisHigh,
        actionIconContentColor = surfaceDarkEmphasisHigh,
    ).also { cachedTopAppBarColors = it }
