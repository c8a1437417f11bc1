/*
 * Holds fourteen named text styles for the Cytadex theme, and its companion offers a helper that
 * moves Normal weight text up to Medium.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

data class CytadexTypography(
    val h3: TextStyle,
    val h4: TextStyle,
    val h5: TextStyle,
    val h6: TextStyle,
    val body: TextStyle,
    val bodyStrong: TextStyle,
    val bodySmall: TextStyle,
    val bodySmallStrong: TextStyle,
    val button: TextStyle,
    val caption: TextStyle,
    val captionStrong: TextStyle,
    val footnote: TextStyle,
    val supportive: TextStyle,
    val supportiveStrong: TextStyle,
) {
    companion object {
        // Swaps one specific font weight for another; any other style is returned unchanged.
        fun adjustFontWeight(style: TextStyle): TextStyle =
            if (style.fontWeight == FontWeight.Normal) {
                style.copy(fontWeight = FontWeight.Medium)
            } else {
                style
            }
    }
}
