package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over a fixed list of items, one row each.
 */
abstract class ItemsAdapter<T, VH : RecyclerView.ViewHolder>(val items: List<T>) : RecyclerView.Adapter<VH>() {

    override fun getItemCount(): Int = items.size
}
