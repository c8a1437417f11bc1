/*
 * Holds one theme's full set of colours in a single object. The constructor takes a Material 3
 * scheme plus each app-only role, and the body copies every Material role out of that scheme into
 * a plain property of the same name. The Material scheme is a constructor parameter, not a
 * property, so only the copied values are kept. ThemeFactory.appScheme builds these and derives
 * several app roles from the same Material scheme it passes in.
 */
package app.theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.ui.graphics.Color

/**
 * The app's colour scheme: the Material roles, taken from a Material scheme, and the app's own
 * roles (live, status, premium, surfaces). customEmphasisSpecs replace the emphasis alphas of
 * exact colours.
 */
class ColorScheme(
    material: androidx.compose.material3.ColorScheme,
    val live: Color,
    val onLive: Color,
    val liveVariant: Color,
    val critical: Color,
    val problem: Color,
    val good: Color,
    val info: Color,
    val onStatus: Color,
    val surfaceInverse: Color,
    val onSurfaceInverse: Color,
    val divider: Color,
    val surfaceInfo: Color,
    val surfaceGood: Color,
    val surfaceProblem: Color,
    val surfaceCritical: Color,
    val favorite: Color,
    val backgroundDivider: Color,
    val surfaceLight: Color,
    val onSurfaceLight: Color,
    val surfaceInfoVariant: Color,
    val premium: Color,
    val premiumEmphasisHigh: Color,
    val premiumEmphasisMedium: Color,
    val premiumEmphasisLow: Color,
    val onPremium: Color,
    val surfacePremium: Color,
    val onSurfacePremium: Color,
    val backgroundDark: Color,
    val surfaceDark: Color,
    val surfaceDarkEmphasisHigh: Color,
    val onSurfaceDark: Color,
    val textSelectionColors: TextSelectionColors,
    val textLink: Color,
    val customEmphasisSpecs: Map<Color, TextEmphasisSpec>,
) {
    /**
     * Each Material role is read once, while the object is built, and is never read again.
     */
    val primary = material.primary
    val onPrimary = material.onPrimary
    val primaryContainer = material.primaryContainer
    val onPrimaryContainer = material.onPrimaryContainer
    val inversePrimary = material.inversePrimary
    val secondary = material.secondary
    val onSecondary = material.onSecondary
    val secondaryContainer = material.secondaryContainer
    val onSecondaryContainer = material.onSecondaryContainer
    val tertiary = material.tertiary
    val onTertiary = material.onTertiary
    val tertiaryContainer = material.tertiaryContainer
    val onTertiaryContainer = material.onTertiaryContainer
    val background = material.background
    val onBackground = material.onBackground
    /**
     * In the default light scheme these two come from ColorPalette, through ThemeFactory's light
     * base.
     */
    val surface = material.surface
    val onSurface = material.onSurface
    val surfaceVariant = material.surfaceVariant
    val onSurfaceVariant = material.onSurfaceVariant
    val surfaceTint = material.surfaceTint
    /**
     * appScheme also copies inverseSurface and inverseOnSurface into surfaceInverse and
     * onSurfaceInverse, so in its schemes both pairs hold the same colours.
     */
    val inverseSurface = material.inverseSurface
    val inverseOnSurface = material.inverseOnSurface
    val error = material.error
    val onError = material.onError
    val errorContainer = material.errorContainer
    val onErrorContainer = material.onErrorContainer
    /**
     * outlineVariant likewise equals divider in schemes built by appScheme.
     */
    val outline = material.outline
    val outlineVariant = material.outlineVariant
    val scrim = material.scrim
    val surfaceBright = material.surfaceBright
    val surfaceDim = material.surfaceDim
    val surfaceContainer = material.surfaceContainer
    val surfaceContainerHigh = material.surfaceContainerHigh
    val surfaceContainerHighest = material.surfaceContainerHighest
    val surfaceContainerLow = material.surfaceContainerLow
    /**
     * The surface container roles come straight from the Material scheme, with no app-side value.
     */
    val surfaceContainerLowest = material.surfaceContainerLowest
}
