/*
 * Measure function for a single child. It measures the child with the max height enlarged by the
 * top and leading offsets and the max width enlarged by the trailing offset. It then reports a
 * height reduced by that vertical offset and places the child up by half of it through
 * OffsetPlacement. The reported width is the child's full width.
 */
package app.ui.content

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

class TextOffsetLayout(
    private val topOffset: Dp,
    private val leadingOffset: Dp,
    scope: ContentSlots,
    private val trailingOffset: Dp,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {

    // Widens the max constraints by the offsets and shifts the content up by half the vertical offset.
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Both top and leading offsets are vertical here; only trailingOffset changes the width.
        val offsetY = with(measureScope) { (topOffset + leadingOffset).roundToPx() }

        var maxWidth = constraints.maxWidth
        val right = with(measureScope) { trailingOffset.roundToPx() }
        // Constraints.Infinity is left as is so unbounded stays unbounded. coerceAtLeast(0) keeps
        // a negative offset from producing a negative max.
        if (maxWidth != Constraints.Infinity) {
            maxWidth = (maxWidth + right).coerceAtLeast(0)
        }

        var maxHeight = constraints.maxHeight
        if (maxHeight != Constraints.Infinity) {
            maxHeight = (maxHeight + offsetY).coerceAtLeast(0)
        }

        val placeable =
            measurable.measure(
                constraints.copy(
                    maxWidth = maxWidth,
                    maxHeight = maxHeight,
                )
            )

        // Example: offsetY 8px and a child 40px tall report a height of 32, with the child at y =
        // -4, so 4px extend past the top and 4px past the bottom.
        val height = placeable.height
        val bottom2 = (height - offsetY)
        return if (bottom2 > 0) {
            measureScope.layout(
                width = placeable.width,
                height = bottom2,
                placementBlock = OffsetPlacement(placeable, offsetY),
            )
        } else {
            // When the child is no taller than the offset, the layout reports zero height and
            // places the child unshifted.
            measureScope.layout(
                width = placeable.width,
                height = 0,
            ) { placeable.placeRelative(0, 0) }
        }
    }
}
