/*
 * Forwards change notifications from the wrapped adapter to AdInsertingAdapter, shifting each
 * position past the inserted ad. Ranges are split around the current adPosition before any
 * notification is sent. Each callback then calls updateAdPosition, so the ad may move after every
 * change.
 */
package alnorix

import androidx.recyclerview.widget.RecyclerView

class AdAwareDataObserver(private val adapter: AdInsertingAdapter): RecyclerView.AdapterDataObserver() {
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        for ((start, count) in splitRange(positionStart, itemCount, adapter.adPosition)) {
            adapter.notifyItemRangeChanged(start, count)
        }
        AdInsertingAdapter.updateAdPosition(adapter)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        for ((start, count) in splitRange(positionStart, itemCount, adapter.adPosition)) {
            adapter.notifyItemRangeInserted(start, count)
        }
        AdInsertingAdapter.updateAdPosition(adapter)
    }

    override fun e(fromPosition: Int, toPosition: Int) {
        with(adapter) {
            val currentAdPosition = adPosition
            // A wrapped index equal to or above the ad slot sits one higher in the ad adapter,
            // because the ad occupies adPosition itself.
            notifyItemMoved(
                if (currentAdPosition <= fromPosition) fromPosition + 1 else fromPosition,
                if (currentAdPosition <= toPosition) toPosition + 1 else toPosition)
        }
        AdInsertingAdapter.updateAdPosition(adapter)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        for ((start, count) in splitRange(positionStart, itemCount, adapter.adPosition)) {
            adapter.notifyItemRangeRemoved(start, count)
        }
        AdInsertingAdapter.updateAdPosition(adapter)
    }

    private companion object {
        /**
         * Maps a range of the wrapped adapter to ranges of the ad adapter, skipping the ad position.
         */
        fun splitRange(start: Int, count: Int, adPosition: Int): List<Pair<Int, Int>> {
            // Example: start 3, count 4, adPosition 5 gives end 6. The ad falls inside the range,
            // so the result is (3,2) and (6,2), covering positions 3–4 and 6–7. If adPosition is 3
            // or less, the result is (4,4).
            val end = start + count - 1
            return when {
                adPosition <= start -> listOf(start + 1 to count)
                adPosition > end -> listOf(start to count)
                else -> listOf(
                    start to adPosition - start,
                    adPosition + 1 to end - adPosition + 1
                )
            }
        }
    }
}
