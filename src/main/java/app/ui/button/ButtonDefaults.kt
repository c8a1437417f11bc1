package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.TextStyle
import border.FloatValue
import shapes.buttonShape

object ButtonDefaults {
    val contentPadding = PaddingValues(16.0f.dp, 4.0f.dp, 16.0f.dp, 4.0f.dp)
    val minWidth: Float = 88.0f
    val minHeight: Float = 44.0f
    val minHeightSmall: Float = 36.0f
    val iconSizeLarge: Float = 24.0f
    /**
     * Same value as iconSizeLarge (24f).
     */
    val iconSize: Float = iconSizeLarge
    val iconSizeSmall: Float = 16.0f
    val iconSpacing: Float = 8.0f
    val compactSpacing: Float = 6.0f
    val borderWidth: Float = 1.0f

    // Each set bit of mask replaces the matching argument with its default.
    fun buttonStyle(
        border: FloatValue?,
        contentPadding: PaddingValues?,
        minWidth: Float,
        minHeight: Float,
        iconSize: Float,
        iconSpacing: Float,
        textStyle: TextStyle?,
        mask: Int
    ): DefaultButtonStyle {
        // Every style gets buttonShape; no mask bit changes the shape.
        val shape = buttonShape
        return DefaultButtonStyle(
            shape = shape,
            border = if ((mask and 2) != 0) null else border,
            contentPadding = if ((mask and 4) != 0) ButtonDefaults.contentPadding else contentPadding!!,
            minWidth = if ((mask and 8) != 0) ButtonDefaults.minWidth else minWidth,
            minHeight = if ((mask and 0x10) != 0) ButtonDefaults.minHeight else minHeight,
            iconSize = if ((mask and 0x20) != 0) ButtonDefaults.iconSize else iconSize,
            iconSpacing = if ((mask and 0x40) != 0) ButtonDefaults.iconSpacing else iconSpacing,
            textStyle = if ((mask and 0x100) != 0) null else textStyle
        )
    }
}
