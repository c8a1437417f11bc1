/*
 * Wraps a search adapter and shows one extra ad item among its rows. The constructor registers an
 * AdAwareDataObserver on the wrapped adapter, so its changes reach this adapter with shifted
 * positions. After each change, updateAdPosition may move the ad. Position mapping, view type
 * lookup and binding all depend on adPosition. Positions before the ad map straight through, and
 * positions after it map to one lower in the wrapped adapter. View type Int.MAX_VALUE marks the ad
 * row.
 */
package alnorix

import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.cytadex.app.ads.AdSource
import com.cytadex.app.ads.CytadexAdView
import com.cytadex.commons.utils.UiUtils
import com.cytadex.home.lines.search.LineSearch
import com.cytadex.home.lines.search.LinesSearchAdapter
import com.cytadex.home.lines.search.SearchLineFragment
import holders.ClickTagHolder

class AdInsertingAdapter(private val wrappedAdapter: SearchLineFragment.SearchAdapter)
    : LinesSearchAdapter() {

    init {
        // Registration happens at construction, so every later change to the wrapped adapter is
        // forwarded with ad-adjusted positions.
        wrappedAdapter.registerAdapterDataObserver(AdAwareDataObserver(this))
    }

    /**
     * Set when attached; it stays null until then, and the safe call in updateAdPosition skips it
     * in that case.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * The position where we will insert an ad into the list.
     */
    var adPosition: Int = 0

    /**
     * Item count including the inserted ad.
     */
    override fun getItemCount(): Int = wrappedAdapter.itemCount + 1

    override fun getItemViewType(position: Int): Int = when {
        // Example: with adPosition 2, position 1 maps to wrapped index 1, and position 3 maps to
        // wrapped index 2.
        position == adPosition -> Int.MAX_VALUE
        else -> wrappedAdapter.getItemViewType(if (position <= adPosition) position else position - 1)
    }

    override fun onBindViewHolder(holder: ClickTagHolder, position: Int) {
        // The ad is recognised by its view type, not by position. It gets the LINES_INLINE_BANNER
        // source, and every other holder is bound by the wrapped adapter at the mapped index.
        if (holder.itemViewType == Int.MAX_VALUE) {
            (holder.itemView as CytadexAdView).setAdSource(AdSource.LINES_INLINE_BANNER)
        } else {
            wrappedAdapter.onBindViewHolder(holder, if (position <= adPosition) position else position - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickTagHolder {
        // The ad view is built here with createLayoutParams. All other types are created by the
        // wrapped adapter, so both adapters share ClickTagHolder.
        if (viewType == Int.MAX_VALUE) {
            val holder =  CytadexAdView(parent.context, null)
            holder.layoutParams = UiUtils.createLayoutParams()
            return ClickTagHolder(holder)
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun submitList(request: LineSearch.Request?, list: PagedList<LinesSearchAdapter.LinesSearchItem>?) {
        // Only the wrapped adapter receives the list. Its change notifications then flow back
        // through the observer.
        wrappedAdapter.submitList(request, list)
    }

    companion object {
        /**
         * Moves the ad to the position of the second line item within the first 7 positions,
         * or to the last of those positions if there is no such item.
         */
        fun updateAdPosition(adapter: AdInsertingAdapter) {
            with(adapter.wrappedAdapter) {
                // The ad stays within the first 7 positions, or within the item count if that is
                // smaller. With no items, the ad goes to position 0.
                val maxPosition = minOf(itemCount, 7)
                var lineCount = 0
                var currentPosition = maxPosition

                for (i in 0 until itemCount) {
                    if (i >= maxPosition) {
                        break
                    }
                    // View types 0, 1 and 2 are counted as lines
                    if (getItemViewType(i).let { it == 0
                                || it == 1
                                || it == 2 }) {
                        ++lineCount
                    }
                    // Example: view types 0, 3, 1 give a count of 1 at i=0 and 2 at i=2, so the ad
                    // goes to 2. With 4 items and only one line, the ad goes to 4, which is the
                    // last row.
                    if (lineCount == 2) {
                        currentPosition = i
                        break
                    }
                }

                if (currentPosition != adapter.adPosition) {
                    with(adapter) {
                        // The move is notified before adPosition is reassigned, so the old index
                        // is still the source.
                        notifyItemMoved(adPosition, currentPosition)
                        recyclerView?.j0(0)
                        adPosition = currentPosition
                    }
                }
            }
        }
    }
}
