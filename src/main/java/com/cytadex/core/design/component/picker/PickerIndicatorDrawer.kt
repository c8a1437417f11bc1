package com.cytadex.core.design.component.picker

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draw top and bottom dividers (thin lines) to indicate the selected value area.
 */
class PickerIndicatorDrawer(
    val indicatorColor: Color,
    val indicatorHeight: Dp
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        // Each line is 1dp tall and spans the width. The bottom line sits at twice the top line's
        // offset: with indicatorHeight 50 the two lines are at 50 and 100, one row apart.
        val lineSize = Size(size.width, 1.dp.toPx())
        drawRect(indicatorColor, Offset(0f, indicatorHeight.toPx()), lineSize)
        drawRect(indicatorColor, Offset(0f, indicatorHeight.toPx() * 2f), lineSize)
    }
}
