package lists

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the rows of [target] that [isItemVisible] keeps under [filter]; the target binds each row
 * at its own position. [refilter] runs the filter again, as do changes of the target's data.
 */
abstract class FilterableAdapter<A : RecyclerView.Adapter<*>, F>(
    val target: A,
    val filter: F,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var positions = IntArray(0)

    @Suppress("UNCHECKED_CAST")
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        get() = target as RecyclerView.Adapter<RecyclerView.ViewHolder>

    init {
        target.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refilter()
        })
        positions = visiblePositions()
    }

    abstract fun isItemVisible(target: A, position: Int, filter: F): Boolean

    fun refilter() {
        positions = visiblePositions()
        notifyDataSetChanged()
    }

    private fun visiblePositions(): IntArray =
        (0 until target.itemCount).filter { isItemVisible(target, it, filter) }.toIntArray()

    override fun getItemCount(): Int = positions.size

    override fun getItemViewType(position: Int): Int = target.getItemViewType(positions[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        adapter.onBindViewHolder(holder, positions[position])
}
