/*
 * Holds error styling: the error color, a small label style, full rounding, 16 dp spacing and 6 dp
 * icon padding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.theme.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.material3.tokens.TypographyKeyTokens
import androidx.compose.ui.unit.dp

object ErrorTokens {
    val errorColor = ColorSchemeKeyTokens.Error
    val labelTypography = TypographyKeyTokens.LabelSmall
    val fullShape = ShapeKeyTokens.CornerFull
    val spacing = 16.0.dp
    /**
     * defaultShape aliases fullShape, so both are the fully rounded corner token.
     */
    val defaultShape = fullShape
    val iconPadding = 6.0.dp
}
