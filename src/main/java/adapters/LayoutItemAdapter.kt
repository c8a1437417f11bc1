/*
 * Gives a RecyclerView one row of a fixed layout; onBindViewHolder remains abstract.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A list's one row, inflated from [layoutId]; subclasses bind it. */
abstract class LayoutItemAdapter(@LayoutRes val layoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * ViewHolder is abstract, hence the empty anonymous subclass; attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {}

    override fun getItemCount() = 1
}
