package spacing

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Keeps each row off the screen's edges: the start and end insets are the given dimensions. */
class ScreenEdgeSpacingDecoration(
    context: Context,
    @DimenRes startRes: Int,
    @DimenRes endRes: Int,
) : RecyclerView.ItemDecoration() {

    private val start = context.resources.getDimensionPixelSize(startRes)
    private val end = context.resources.getDimensionPixelSize(endRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        outRect.left = if (rtl) end else start
        outRect.right = if (rtl) start else end
    }
}
