package viewpager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Lets a pager's neighbour pages peek in at its sides. As an item decoration it insets each page by
 * [horizontalInsetPx] left and right and by [verticalInsetPx] above and below; as a page transformer
 * it pulls each neighbour towards the current page, so that [peekPx] of it shows at the edge.
 */
class PeekingPageTransformer(
    val verticalInsetPx: Int,
    val peekPx: Int,
    val horizontalInsetPx: Int,
) : RecyclerView.ItemDecoration(), ViewPager2.PageTransformer {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalInsetPx, verticalInsetPx, horizontalInsetPx, verticalInsetPx)
    }

    override fun transformPage(page: View, position: Float) {
        // A neighbour starts a whole pager width away; moving it by the inset plus the peek leaves
        // peekPx of its card in view, e.g. 24 + 12 px for the page at position 1.
        page.translationX = -position * (horizontalInsetPx + peekPx)
    }
}
