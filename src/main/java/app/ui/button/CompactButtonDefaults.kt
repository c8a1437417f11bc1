/*
 * Builds the style for compact buttons: a 36 minimum width and height, 2 dp padding on every side,
 * and small icons.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composer

object CompactButtonDefaults {
    val minSize: Float = 36.0f
    val largeMinSize: Float = 48.0f

    fun compactButtonStyle(composer: Composer): DefaultButtonStyle {
        // Mask 451 sets bits 1, 2, 0x40, 0x80 and 0x100. Border and textStyle become null, and
        // iconSpacing becomes ButtonDefaults.iconSpacing, 8, not the 0.0f passed.
        return ButtonDefaults.buttonStyle(
            border = null,
            contentPadding = PaddingValues(2.0f.dp, 2.0f.dp, 2.0f.dp, 2.0f.dp),
            minWidth = minSize,
            minHeight = minSize,
            iconSize = ButtonDefaults.iconSizeSmall,
            iconSpacing = 0.0f,
            textStyle = null,
            mask = 451
        )
    }
}
