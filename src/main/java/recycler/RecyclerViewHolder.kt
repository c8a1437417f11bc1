package recycler

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A row's holder that looks its views up by id.
 */
open class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun getItemView(): View = itemView

    /** The row's view of the given id, null when its layout has none. */
    fun <T : View> findView(@IdRes id: Int): T? = itemView.findViewById(id)
}
