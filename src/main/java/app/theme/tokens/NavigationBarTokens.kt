/*
 * Gives navigation bar styling as Material 3 internal tokens: surface containers, on-surface text
 * colors, a large title style and a 64 dp top bar height.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.theme.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.TypographyKeyTokens
import androidx.compose.ui.unit.dp

object NavigationBarTokens {
    val containerColor = ColorSchemeKeyTokens.Surface
    val topAppBarHeight = 64.0.dp
    val headlineColor = ColorSchemeKeyTokens.OnSurface
    val titleTypography = TypographyKeyTokens.TitleLarge
    /**
     * titleColor reuses headlineColor, so both resolve to OnSurface.
     */
    val titleColor = headlineColor
    val alternateContainerColor = ColorSchemeKeyTokens.SurfaceContainer
    val supportingColor = ColorSchemeKeyTokens.OnSurfaceVariant
}
