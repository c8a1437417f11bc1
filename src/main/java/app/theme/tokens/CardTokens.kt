/*
 * Maps card styling to Material 3 color scheme keys and a 40 dp corner radius. The Suppress lets
 * the file reach the library's internal token types.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.theme.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.ui.unit.dp

object CardTokens {
    val primary = ColorSchemeKeyTokens.Primary
    val onSurface = ColorSchemeKeyTokens.OnSurface
    val onPrimary = ColorSchemeKeyTokens.OnPrimary
    val cornerRadius = 40.0.dp
    val surfaceColor = onSurface
    val onSurfaceVariant = ColorSchemeKeyTokens.OnSurfaceVariant
}
