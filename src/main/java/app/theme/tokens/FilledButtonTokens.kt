/*
 * Maps filled button styling to Material 3 internal tokens: container and content color pairs, a
 * small corner shape, and a 1 dp border with an outline color. Some entries alias earlier ones
 * rather than naming a token again.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.theme.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.ui.unit.dp

object FilledButtonTokens {
    val highestSurfaceRef = ColorSchemeKeyTokens.SurfaceContainerHighest
    val onPrimaryColor = ColorSchemeKeyTokens.OnPrimary
    val primaryColor = ColorSchemeKeyTokens.Primary
    val onSurfaceRef = ColorSchemeKeyTokens.OnSurface
    val surfaceHighColor = ColorSchemeKeyTokens.SurfaceContainerHigh
    val cornerSmallShape = ShapeKeyTokens.CornerSmall
    val outlineColor = ColorSchemeKeyTokens.Outline
    val borderWidth = 1.0.dp
    val tertiaryContainerColor = ColorSchemeKeyTokens.TertiaryContainer
    val onTertiaryContainerColor = ColorSchemeKeyTokens.OnTertiaryContainer
    val onSurfaceVariantColor = ColorSchemeKeyTokens.OnSurfaceVariant
    /**
     * shapeSmall is cornerSmallShape, so changing one changes the other.
     */
    val shapeSmall = cornerSmallShape
    val primaryContainerColor = ColorSchemeKeyTokens.PrimaryContainer
    val onPrimaryContainerColor = ColorSchemeKeyTokens.OnPrimaryContainer
    /**
     * surfaceHighestColor and onSurfaceColor repeat entries declared above. They must stay below
     * those entries, or they read null during object initialization.
     */
    val surfaceHighestColor = highestSurfaceRef
    val onSurfaceColor = onSurfaceRef
}
