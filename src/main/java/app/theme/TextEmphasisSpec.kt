/*
 * Groups the high, medium and low emphasis colours for one base colour.
 */
package app.theme

import androidx.compose.ui.graphics.Color

class TextEmphasisSpec(
    val highEmphasis: Color,
    val mediumEmphasis: Color,
    val lowEmphasis: Color
)
