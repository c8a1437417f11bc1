/*
 * Placement block that places a measured child shifted up by half the offset, truncated toward
 * zero. For example, an offset of 7 gives y = -3.
 */
package app.ui.content

import androidx.compose.ui.layout.Placeable

class OffsetPlacement(
    private val placeable: Placeable,
    private val offset: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        val placeable = placeable
        val offset = -this.offset / 2
        with(scope) { placeable.placeRelative(0, offset) }
    }
}
