package com.cytadex.core.design.component.picker

/**
 * Draw top and bottom dividers (thin lines) to indicate the selected value area.
 */
class PickerIndicatorDrawer(
    val indicatorColor: Long,
    val indicatorHeight: Float
) : (q1.d_2) -> Unit {

    override fun invoke(drawScope: q1.d_2) {
        // Offsets and sizes are packed as two float bit patterns: x (or width) in the high half, y (or height) in the low half.
        val topLeft = (0f.toRawBits().toLong() shl 32) or
            (drawScope.k1(indicatorHeight).toRawBits().toLong() and 0xffffffffL)
        // The width is copied from the high half of E(), and the height is k1(1f), so the line is
        // one unit tall.
        val topSize = (Float.fromBits((drawScope.E() shr 32).toInt()).toRawBits().toLong() shl 32) or
            (drawScope.k1(1f).toRawBits().toLong() and 0xffffffffL)
        q1.d_2.Y(drawScope, indicatorColor, topLeft, topSize, 0f, null, 120)

        // The bottom line sits at twice the top line's offset. With indicatorHeight 50 the two
        // lines are at k1(50) and k1(100), one row apart.
        val bottomLeft = (0f.toRawBits().toLong() shl 32) or
            ((drawScope.k1(indicatorHeight) * 2f).toRawBits().toLong() and 0xffffffffL)
        val bottomSize = (Float.fromBits((drawScope.E() shr 32).toInt()).toRawBits().toLong() shl 32) or
            (drawScope.k1(1f).toRawBits().toLong() and 0xffffffffL)
        q1.d_2.Y(drawScope, indicatorColor, bottomLeft, bottomSize, 0f, null, 120)
    }
}
