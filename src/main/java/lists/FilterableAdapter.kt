/*
 * Wraps another adapter and shows only the rows that accept keeps. positions maps each shown row
 * to a position in the wrapped adapter, and view types, holder creation and binding all go to the
 * wrapped adapter through that map. Any change the wrapped adapter reports rebuilds the map.
 */
package lists

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the rows of [adapter] that [accept] keeps under [filter]; the adapter binds each row
 * at its own position. [refilter] runs the filter again, as do changes of the adapter's data.
 */
abstract class FilterableAdapter<A : RecyclerView.Adapter<*>, F>(
    @JvmField val adapter: A,
    @JvmField val filter: F,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The wrapped positions of the shown rows, in ascending order; for example, with 5 rows where
     * accept keeps 1 and 3, this is [1, 3] and shown row 1 binds wrapped row 3.
     */
    private var positions = IntArray(0)

    @Suppress("UNCHECKED_CAST")
    private val rows: RecyclerView.Adapter<RecyclerView.ViewHolder>
        get() = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refilter()

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = refilter()

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refilter()

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refilter()

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = refilter()
        })
        // This calls the abstract accept during construction, so an accept that reads the
        // subclass's own properties sees them uninitialised.
        positions = visiblePositions()
    }

    abstract fun accept(adapter: A, position: Int, filter: F): Boolean

    fun refilter() {
        positions = visiblePositions()
        // Reports a full change even for a one-row change, since the shown positions may shift
        // anywhere.
        notifyDataSetChanged()
    }

    private fun visiblePositions(): IntArray =
        (0 until adapter.itemCount).filter { accept(adapter, it, filter) }.toIntArray()

    override fun getItemCount(): Int = positions.size

    override fun getItemViewType(position: Int): Int = adapter.getItemViewType(positions[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        rows.onBindViewHolder(holder, positions[position])
}
