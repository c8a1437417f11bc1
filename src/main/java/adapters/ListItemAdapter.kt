package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import holders.ClickTagHolder

/**
 * A list of [items], each row inflated from [layoutId] and bound by [bindViewHolder]; a click on a
 * row hands its item, its view and its position to [itemActionListener].
 */
abstract class ListItemAdapter<T>(
    private val items: List<T>,
    @LayoutRes private val layoutId: Int,
    private val itemActionListener: ItemActionListener<T>?,
) : RecyclerView.Adapter<ClickTagHolder>() {

    fun interface ItemActionListener<T> {
        fun onItemAction(item: T, view: View, position: Int)
    }

    /** Binds [item] to its row; by default through [onBindItem]. */
    open fun bindViewHolder(holder: ClickTagHolder, item: T) = onBindItem(holder, item)

    /** Binds a row whose item the adapter casts itself. */
    open fun onBindItem(tag: ClickTagHolder, item: Any?) = Unit

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickTagHolder {
        val holder = ClickTagHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        itemActionListener?.let { listener ->
            holder.itemView.setOnClickListener { view ->
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener.onItemAction(items[position], view, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ClickTagHolder, position: Int) = bindViewHolder(holder, items[position])
}
