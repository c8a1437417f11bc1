package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonElevation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import border.FloatValue

/**
 * Every value except elevation is taken from the constructor unchanged.
 */
class DefaultButtonStyle(
    shape: Shape,
    border: FloatValue?,
    contentPadding: PaddingValues,
    minWidth: Float,
    minHeight: Float,
    iconSize: Float,
    iconSpacing: Float,
    textStyle: TextStyle?
) : ButtonStyle {
    /**
     * Always null for this style.
     */
    override val elevation: ButtonElevation? = null
    override val shape: Shape = shape
    override val border: FloatValue? = border
    override val contentPadding: PaddingValues = contentPadding
    override val minWidth: Float = minWidth
    override val minHeight: Float = minHeight
    override val iconSize: Float = iconSize
    override val iconSpacing: Float = iconSpacing
    override val textStyle: TextStyle? = textStyle
}
