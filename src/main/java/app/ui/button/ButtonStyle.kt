package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonElevation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import border.FloatValue

/**
 * Values read by the button composables. elevation, border and textStyle may be null.
 */
interface ButtonStyle {
    val contentPadding: PaddingValues
    val elevation: ButtonElevation?
    val shape: Shape
    val iconSpacing: Float
    val border: FloatValue?
    val textStyle: TextStyle?
    val iconSize: Float
    val minWidth: Float
    val minHeight: Float
}
