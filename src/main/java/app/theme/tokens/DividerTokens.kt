/*
 * Gives the divider's styling: an outline-variant color at 1 dp thickness, using Material 3
 * internal key tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.theme.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.ui.unit.dp

object DividerTokens {
    val dividerColor = ColorSchemeKeyTokens.OutlineVariant
    val dividerThickness = 1.0.dp
}
