/*
 * Holds the dialog's sizes, shape, typography and content colors as Material 3 internal key tokens
 * and dp values.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.theme.tokens

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.material3.tokens.TypographyKeyTokens
import androidx.compose.ui.unit.dp

object DialogTokens {
    val largeSize = 72.0.dp
    val smallSize = 52.0.dp
    /**
     * defaultSize equals largeSize, 72 dp. It must stay below largeSize, or initialization reads 0
     * dp.
     */
    val defaultSize = largeSize
    val shape = ShapeKeyTokens.CornerSmall
    val maxSize = 96.0.dp
    val headlineTypography = TypographyKeyTokens.DisplayMedium
    val contentColor = ColorSchemeKeyTokens.OnSurface
    val supportingColor = ColorSchemeKeyTokens.OnSurfaceVariant
    val supportingTypography = TypographyKeyTokens.BodySmall
}
