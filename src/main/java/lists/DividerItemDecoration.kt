/*
 * Gives a vertical list its row separators. Built from a drawable resource, it reserves the
 * drawable's height under every row but the last in getItemOffsets and paints it there in onDraw.
 * Built from another decoration, it passes both calls to that decoration and paints nothing of its
 * own.
 */
package lists

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Separates the rows of a vertical list: either a drawable drawn below every row but the last, or
 * another decoration applied to each row.
 */
class DividerItemDecoration private constructor(
    private val divider: Drawable?,
    private val inner: RecyclerView.ItemDecoration?,
) : RecyclerView.ItemDecoration() {

    constructor(context: Context, @DrawableRes dividerRes: Int) : this(ContextCompat.getDrawable(context, dividerRes), null)

    constructor(inner: RecyclerView.ItemDecoration) : this(null, inner)

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A row without an adapter position, such as one being removed, counts as last and gets no
        // divider; with no adapter the last index is -1.
        return position == RecyclerView.NO_POSITION || position == (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (inner != null) {
            inner.getItemOffsets(outRect, view, parent, state)
        } else if (divider != null && !isLast(view, parent)) {
            outRect.bottom = divider.intrinsicHeight.coerceAtLeast(0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (inner != null) {
            inner.onDraw(c, parent, state)
            return
        }
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val top = child.bottom
            // The divider spans the child's width right under its bottom edge; a negative
            // intrinsic height, meaning the drawable has none, becomes 0, the same as the offset.
            divider.setBounds(child.left, top, child.right, top + divider.intrinsicHeight.coerceAtLeast(0))
            divider.draw(c)
        }
    }
}
